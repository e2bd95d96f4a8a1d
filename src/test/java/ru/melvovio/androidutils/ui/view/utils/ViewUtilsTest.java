/*
 * Checks the view measurement, layout and padding helpers and LayoutDirectionUtils.isLtr on a
 * plain View under Robolectric. JUnit builds a new test instance per method, so the padding set in
 * one test does not carry into the others.
 */
package ru.melvovio.androidutils.ui.view.utils;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewUtilsTest {

    private final View view = new View(RuntimeEnvironment.getApplication());

    @Test
    public void measuresUnderEachSpecMode() {
        // AT_MOST caps the default, giving 300 of 500; EXACTLY imposes 700 even above the default;
        // UNSPECIFIED leaves the default 500.
        assertEquals(300, ViewMeasureKt.getDefaultMeasurement(view, MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), 500));
        assertEquals(700, ViewMeasureKt.getDefaultMeasurement(view, MeasureSpec.makeMeasureSpec(700, MeasureSpec.EXACTLY), 500));
        assertEquals(500, ViewMeasureKt.getDefaultMeasurement(view, MeasureSpec.makeMeasureSpec(300, MeasureSpec.UNSPECIFIED), 500));
        // Resizing by -16 keeps the mode: AT_MOST 200 becomes AT_MOST 184, while an UNSPECIFIED
        // spec comes back unchanged.
        assertEquals(MeasureSpec.makeMeasureSpec(184, MeasureSpec.AT_MOST),
                ViewMeasureKt.resizeMeasureSpec(view, MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), -16));
        int unspecified = MeasureSpec.makeMeasureSpec(200, MeasureSpec.UNSPECIFIED);
        assertEquals(unspecified, ViewMeasureKt.resizeMeasureSpec(view, unspecified, -16));
        // padding larger than the room left gives no room, not a size from the mode bits
        assertEquals(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                ViewMeasureKt.resizeMeasureSpec(view, MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY), -16));
    }

    @Test
    public void laysOutInBoundsAndGivesThePaddedArea() {
        view.setPadding(8, 2, 12, 4);
        ViewLayoutKt.layoutInBounds(view, new Rect(10, 20, 110, 70));
        Rect content = new Rect();
        // The content rect is in the view's own coordinates. The 100 by 50 view minus its padding
        // gives left 8, top 2, right 100 - 12 = 88 and bottom 50 - 4 = 46.
        ViewPaddingKt.getContentRect(view, content);

        assertEquals(new Rect(10, 20, 110, 70), new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
        assertEquals(new Rect(8, 2, 88, 46), content);
        // 8 + 12 = 20 horizontally and 2 + 4 = 6 vertically.
        assertEquals(20, ViewPaddingKt.getHorizontalPaddingSum(view));
        assertEquals(6, ViewPaddingKt.getVerticalPaddingSum(view));
    }

    @Test
    public void readsTheDirectionOfTheDefaultLocale() {
        Locale before = Locale.getDefault();
        try {
            assertTrue(LayoutDirectionUtils.isLtr());
            // Arabic is a right-to-left language; the finally block restores the old default so
            // later tests see it unchanged.
            Locale.setDefault(new Locale("ar"));
            assertFalse(LayoutDirectionUtils.isLtr());
        } finally {
            Locale.setDefault(before);
        }
    }
}
