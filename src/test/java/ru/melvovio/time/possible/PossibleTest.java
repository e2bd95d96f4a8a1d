/*
 * Checks that Possible holds either data or an error, that select returns the argument matching
 * the status, and that equality compares contents.
 */
package ru.melvovio.time.possible;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class PossibleTest {

    @Test
    public void holdsDataOrAnErrorAndWrapsANonException() {
        Possible<String> success = Possible.Companion.success("x");
        Possible<String> failure = Possible.Companion.fromThrowable(new Error("broken"));

        assertEquals("SUCCESS", success.select("SUCCESS", "ERROR", "UNDEFINED"));
        assertEquals("ERROR", failure.select("SUCCESS", "ERROR", "UNDEFINED"));
        // A java.lang.Error passed to fromThrowable is stored as an Exception carrying the same
        // message.
        assertEquals("Possible{status=ERROR, error=java.lang.Exception: broken}", failure.toString());
        assertEquals(Possible.Companion.success("x"), success);
        assertNotEquals(success, failure);
    }
}
