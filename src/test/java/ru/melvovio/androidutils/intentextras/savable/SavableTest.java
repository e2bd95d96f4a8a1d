/*
 * Round-trips Savable subclasses through a Bundle. saveToBundle writes fields under a key prefix,
 * and Savable.Companion.restore builds a new object of the given class and fills it back. The
 * nested classes cover primitives, a string, a nested Savable, a Parcelable Point, a @NotSavable
 * field and two failure cases.
 */
package ru.melvovio.androidutils.intentextras.savable;

import android.app.Application;
import android.graphics.Point;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavableTest {

    public static class Inner extends Savable {
        public String label = "";
    }

    public static class State extends Savable {
        /**
         * A static Object field does not stop saving, unlike WithObject's instance Object field,
         * so static fields are left out.
         */
        public static final Object SHARED = new Object();
        public int count;
        public long big;
        public double ratio;
        public String name = "";
        public Inner inner = new Inner();
        public Point corner = new Point();
        @NotSavable
        public String skipped;
    }

    public static class NoEmptyConstructor extends Savable {
        public NoEmptyConstructor(int unused) {
        }
    }

    public static class WithObject extends Savable {
        public Object any = new Object();
    }

    @Test
    public void restoresTheSavedFieldsButNotTheSkippedOne() {
        State state = new State();
        state.count = 3;
        // 2^40 lies beyond the int range and checks that the long is not narrowed.
        state.big = 1L << 40;
        state.ratio = 2.5;
        state.name = "home";
        state.inner.label = "nested";
        state.corner.set(4, 5);
        state.skipped = "kept out";
        Bundle bundle = new Bundle();
        state.saveToBundle(bundle, "st");

        State restored = (State) Savable.Companion.restore(bundle, "st", State.class);

        assertEquals(3, restored.count);
        assertEquals(1L << 40, restored.big);
        assertEquals(2.5, restored.ratio, 0);
        assertEquals("home", restored.name);
        assertEquals("nested", restored.inner.label);
        assertEquals(new Point(4, 5), restored.corner);
        // restore starts from a new State, so the skipped field is null rather than "kept out".
        assertNull(restored.skipped);
        assertFalse(bundle.containsKey("st.skipped"));
    }

    @Test
    public void rejectsAClassItCannotBuildAndAFieldItCannotStore() {
        try {
            // NoEmptyConstructor has only an int constructor, and restore rejects the class with
            // IllegalArgumentException.
            Savable.Companion.restore(new Bundle(), "k", NoEmptyConstructor.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // An instance field of plain Object type has no Bundle form, so saving already throws.
            new WithObject().saveToBundle(new Bundle(), "k");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
