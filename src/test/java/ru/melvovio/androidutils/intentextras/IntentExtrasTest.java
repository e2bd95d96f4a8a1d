/*
 * Checks that putIntentExtra stores each value under the extra type that matches its runtime type,
 * read back with the typed getters. It also checks that a value of no supported type throws
 * IllegalArgumentException whose message names the key. Runs under Robolectric with a plain
 * Application, so Intent and Point behave as on a device.
 */
package ru.melvovio.androidutils.intentextras;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentExtrasTest {

    @Test
    public void putsEachValueUnderTheExtraOfItsType() {
        Intent intent = new Intent();
        IntentExtrasKt.putIntentExtra(intent, "s", "text");
        IntentExtrasKt.putIntentExtra(intent, "i", 7);
        // getLongExtra finds 8L only because it was stored as a long, keeping it apart from the
        // int 7.
        IntentExtrasKt.putIntentExtra(intent, "l", 8L);
        IntentExtrasKt.putIntentExtra(intent, "d", 0.5);
        IntentExtrasKt.putIntentExtra(intent, "b", true);
        IntentExtrasKt.putIntentExtra(intent, "ia", new int[]{1, 2});
        IntentExtrasKt.putIntentExtra(intent, "p", new Point(3, 4));

        assertEquals("text", intent.getStringExtra("s"));
        assertEquals(7, intent.getIntExtra("i", 0));
        assertEquals(8L, intent.getLongExtra("l", 0));
        assertEquals(0.5, intent.getDoubleExtra("d", 0), 0);
        assertTrue(intent.getBooleanExtra("b", false));
        assertArrayEquals(new int[]{1, 2}, intent.getIntArrayExtra("ia"));
        // Point is Parcelable, so it comes back through the class-typed getParcelableExtra.
        assertEquals(new Point(3, 4), intent.getParcelableExtra("p", Point.class));
    }

    @Test
    public void rejectsAValueOfNoExtraType() {
        try {
            IntentExtrasKt.putIntentExtra(new Intent(), "thing", new Object());
            fail();
        } catch (IllegalArgumentException e) {
            // The message doubles as the assertion text, so a failing run shows it.
            assertTrue(e.getMessage(), e.getMessage().contains("thing"));
        }
    }
}
