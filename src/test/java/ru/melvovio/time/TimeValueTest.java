/*
 * Checks TimeValue's value semantics over its millisecond count and the static arithmetic helpers.
 */
package ru.melvovio.time;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TimeValueTest {

    @Test
    public void aBoxedValueComparesAndPrintsItsMilliseconds() {
        TimeValue second = new TimeValue(TimeValue.getSecond());

        assertEquals(1000L, second.getMilliseconds());
        assertEquals(new TimeValue(1000L), second);
        // A TimeValue never equals a bare Long of the same count.
        assertNotEquals(second, 1000L);
        assertTrue(second.compareTo(new TimeValue(TimeValue.times(TimeValue.getSecond(), 60))) < 0);
        assertEquals("TimeValue(milliseconds=1000)", second.toString());
        // 1001 x 0.5 = 500.5 comes out as 500, so the fraction is dropped rather than rounded half
        // up.
        assertEquals(500L, TimeValue.times(1001L, 0.5));
    }
}
