/*
 * Checks that peekOrNull returns null on an empty Stack, where Stack.peek would throw, and reads
 * the top without popping.
 */
package ru.melvovio.time.stack;

import org.junit.Test;

import java.util.Stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StackKtTest {

    @Test
    public void peeksTheTopOrNullWhenEmpty() {
        Stack<String> stack = new Stack<>();
        assertNull(StackKt.peekOrNull(stack));
        stack.push("a");
        stack.push("b");
        assertEquals("b", StackKt.peekOrNull(stack));
        assertEquals(2, stack.size());
    }
}
