/*
 * Tests the Places tab of MainActivity against the test backend. Users are registered and linked
 * there, location fixes are posted, and the tab's member strip (usersRecycler) and place list
 * (mapRecycler) are read back. openPlacesTab grants location, builds the screen, switches tabs and
 * waits until the strip holds two members. controller and activity are fields shared with row()
 * and the pause/resume test. family() must run before openPlacesTab, because the strip waits for
 * the second member.
 */
package whereareyou.tracker.tech.activities.places;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import tracker.tech.library.common.AppPreferences;
import whereareyou.backend.BackendServer;
import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.TestBackend;
import whereareyou.tracker.tech.activities.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * me and bob are the backend's user objects. family() sets them, and tests post fixes for them
     * or change their fields.
     */
    private BackendServer.User bob;
    private BackendServer.User me;
    /**
     * openPlacesTab sets these. row() reads activity, so it only works after the tab is open.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    /** Ann may see Bob, who spent 90 minutes at one place. */
    private void family() {
        bob = TestBackend.register(app, "Bob", "+12015550124");
        me = TestBackend.register(app, "Ann", "+12015550123");
        // Links the two users, so the user may see the member's places.
        TestBackend.befriend(app, me, bob);
        // Two fixes at the same point, 90 minutes apart, form one stay. The member test expects it
        // to read "1.5  hour".
        TestBackend.postFix(app, bob, 40.7, -74.0, 0.5, "2024-05-01T10:00:00");
        TestBackend.postFix(app, bob, 40.7, -74.0, 0.5, "2024-05-01T11:30:00");
    }

    /** Ann taps the Places tab; answers the family strip once it shows Ann and Bob. */
    private RecyclerView openPlacesTab() {
        // The permission and the preference are set before setup(), so the activity sees them
        // while it is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppPreferences.getInstance(app).setNeedRateShow(1);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.Places);
        // Idling runs the work queued by the tab switch, so the strip exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = activity.findViewById(R.id.usersRecycler);
        // The strip fills asynchronously. Two children means both the user and the member arrived.
        TestBackend.await(() -> strip.getChildCount() == 2);
        return strip;
    }

    private View row(int id, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and this
        // call would then throw.
        return ((RecyclerView) activity.findViewById(R.id.mapRecycler)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void stripShowsMeFirstThenFamilyWithTheirPhotos() throws IOException {
        family();
        // Writes a real 20x20 PNG, so the image loader has a decodable file.
        File photo = new File(app.getCacheDir(), "bob.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The icon is set on the member's backend object before the tab opens, so the member
        // arrives with a photo URI.
        bob.icon = Uri.fromFile(photo).toString();
        RecyclerView strip = openPlacesTab();
        View meItem = strip.findViewHolderForAdapterPosition(0).itemView;
        View bobItem = strip.findViewHolderForAdapterPosition(1).itemView;
        // The user has no photo and shows the letter placeholder. The member's letter view is gone
        // because a photo exists.
        assertEquals(View.VISIBLE, meItem.findViewById(R.id.letterImageView).getVisibility());
        assertEquals(View.GONE, bobItem.findViewById(R.id.letterImageView).getVisibility());
        ImageView bobPhoto = bobItem.findViewById(R.id.profileImageView);
        // The photo loads asynchronously, so the test waits for the drawable instead of checking
        // once.
        TestBackend.await(() -> bobPhoto.getDrawable() != null);
    }

    @Test
    public void myPlacesShowTheirTimeAndAMapWhoseLoaderHides() {
        family();
        // Two stays: one point held for 48 hours and another for 20 minutes. Rows 0 and 1 must
        // read "2.0  day" and "20  minute".
        TestBackend.postFix(app, me, 51.5, 0.0, 0.5, "2024-05-01T00:00:00");
        TestBackend.postFix(app, me, 51.5, 0.0, 0.5, "2024-05-03T00:00:00");
        TestBackend.postFix(app, me, 48.8, 2.3, 0.5, "2024-05-03T10:00:00");
        TestBackend.postFix(app, me, 48.8, 2.3, 0.5, "2024-05-03T10:20:00");
        openPlacesTab();
        // The empty-places layout hides once places arrive. Until then the list may have no rows.
        TestBackend.await(() -> activity.findViewById(R.id.not_places_layout).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.0  " + app.getString(R.string.day), ((TextView) row(R.id.time, 0)).getText().toString());
        assertEquals("20  " + app.getString(R.string.minute), ((TextView) row(R.id.time, 1)).getText().toString());
        // Picasso batches its answers with delays: the clock must move for them to come.
        TestBackend.await(() -> {
            // idleFor advances the paused looper's clock so delayed messages can run. idle() alone
            // runs only messages already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return row(R.id.loaderSnapshot, 0).getVisibility() == View.GONE;
        });
    }

    @Test
    public void choosingAMemberHighlightsItAndLoadsTheirPlaces() {
        family();
        RecyclerView strip = openPlacesTab();
        // The user has no fixes in this test, so the empty layout shows before a member is chosen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_places_layout).getVisibility());

        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the answer comes while the screen is paused, and still shows
        controller.pause();
        TestBackend.await(() -> activity.findViewById(R.id.not_places_layout).getVisibility() == View.GONE);
        controller.resume();
        // Idling after resume lets the list lay out its rows, so row() finds a holder.
        shadowOf(Looper.getMainLooper()).idle();
        // The member's two fixes 90 minutes apart read as 1.5 hours.
        assertEquals("1.5  " + app.getString(R.string.hour), ((TextView) row(R.id.time, 0)).getText().toString());
        int highlight = ContextCompat.getColor(app, R.color.colorMyBgr);
        // Only the chosen member's item carries the highlight colour. The user at position 0 does
        // not.
        assertEquals(highlight, background(strip, 1));
        assertNotEquals(highlight, background(strip, 0));
    }

    private static int background(RecyclerView strip, int position) {
        View item = strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.userItemLayout);
        // The cast requires the item background to be a GradientDrawable. Its colour state list's
        // default is the colour the adapter set.
        return ((GradientDrawable) item.getBackground()).getColor().getDefaultColor();
    }
}
