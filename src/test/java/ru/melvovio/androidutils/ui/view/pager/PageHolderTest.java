/*
 * Checks that a PageHolder builds its page from PageInfo's class and state only on the first
 * getPage and returns that same page afterwards. It also checks saving and restoring through a
 * Bundle key, and that destroyPage(true) releases the page once and lets the next getPage build a
 * fresh one. The pager is an empty anonymous PagerView.
 */
package ru.melvovio.androidutils.ui.view.pager;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.melvovio.androidutils.intentextras.savable.Savable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageHolderTest {

    public static class State extends Savable {
        public String title = "";
    }

    public static class CountingPage extends Page<State> {
        /**
         * Counts release calls so the test can check that destroyPage calls it exactly once.
         */
        int released;

        public CountingPage(PagerView pager, State state) {
            super(pager, state);
        }

        @Override
        public void release() {
            released++;
        }
    }

    public static class BarePage extends Page<State> {
        /**
         * Only a (PagerView) constructor, lacking the (PagerView, State) one that CountingPage has
         * and that building the page needs.
         */
        public BarePage(PagerView pager) {
            super(pager, new State());
        }

        @Override
        public void release() {
        }
    }

    private final PagerView pager = new PagerView() {
    };

    @Test
    public void buildsThePageOnceSavesRestoresAndReleasesIt() {
        State state = new State();
        state.title = "first";
        PageHolder holder = new PageHolder(new PageInfo<>(CountingPage.class, state));
        CountingPage page = (CountingPage) holder.getPage(pager);
        assertSame(page, holder.getPage(pager));

        Bundle bundle = new Bundle();
        holder.saveState(bundle, "p0");
        CountingPage restored = (CountingPage) PageHolder.Companion.restore(bundle, "p0").getPage(pager);
        assertEquals("first", restored.getState().title);

        holder.destroyPage(true);
        assertEquals(1, page.released);
        assertNotSame(page, holder.getPage(pager));
    }

    @Test
    public void aPageClassWithoutThePagerStateConstructorFailsWhenBuilt() {
        // Constructing the holder succeeds; the missing constructor surfaces as
        // IllegalStateException only when getPage builds the page.
        PageHolder holder = new PageHolder(new PageInfo<>(BarePage.class, new State()));
        try {
            holder.getPage(pager);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
