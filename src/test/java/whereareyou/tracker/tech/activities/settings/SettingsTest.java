/*
 * Tests the Settings tab of MainActivity against the test backend: profile display, name changes,
 * picking or taking a photo, cropping it in ImageCropActivity, uploading it through a scheduled
 * job, and the privacy and feedback links. openSettingsTab registers the user, mirrors the name
 * and phone into AppPreferences and opens the tab. me keeps the backend's user object, so tests
 * can compare server fields with local ones. The photo tests follow the request-code chain from
 * permission to chooser or camera to crop, feeding each result back with receiveResult in order.
 */
package whereareyou.tracker.tech.activities.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evernote.android.job.v21.PlatformJobService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import tracker.tech.library.common.AppPreferences;
import whereareyou.backend.BackendServer;
import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.TestBackend;
import whereareyou.tracker.tech.activities.main.MainActivity;
import whereareyou.tracker.tech.activities.webview.WebViewActivity;
import whereareyou.tracker.tech.utils.AndroidUtils;
import whereareyou.tracker.tech.utils.PhotoPickerHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.getInstance(app);
    /**
     * The backend's record of the registered user, set by openSettingsTab. Its fields show what
     * the server accepted.
     */
    private BackendServer.User me;

    @BeforeClass
    public static void backend() {
        String url = TestBackend.server().url();
        // Sets the upload prefix to the backend URL minus its last character, once before any
        // test, so the upload code reads the local server.
        System.setProperty("cloudinary.upload_prefix", url.substring(0, url.length() - 1));
    }

    /** Registers Ann and taps the Settings tab of the main screen. */
    private MainActivity openSettingsTab() {
        me = TestBackend.register(app, "Ann", "+12015550123");
        // The name and phone are stored locally too, and the profile test reads them back from the
        // tab.
        prefs.setUserName("Ann");
        prefs.setPhone("+12015550123");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        prefs.setNeedRateShow(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.Settings);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads a view's text. It throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private File image(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 image is not square, so the later square check shows that the crop changed
            // its shape.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void profileShowsTheStoredNamePhoneAndPhoto() throws IOException {
        MainActivity activity = openSettingsTab();
        assertEquals("Ann", text(activity, R.id.userName));
        assertEquals("+12015550123", text(activity, R.id.phoneName));
        // With no stored icon, the plus marker is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.plus_icon).getVisibility());

        prefs.setIcon(Uri.fromFile(image("icon.png")).toString());
        // A new activity is built after setting the icon, so the tab is created with it stored.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.Settings);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView photo = activity.findViewById(R.id.profile_image);
        // The image loads asynchronously, so the test waits for the drawable.
        TestBackend.await(() -> photo.getDrawable() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.plus_icon).getVisibility());
    }

    @Test
    public void changedNameReachesTheServerAndTheTab() {
        MainActivity activity = openSettingsTab();
        activity.findViewById(R.id.name_layout).performClick();
        // Tapping the name row opens a dialog, and getLatestDialog returns it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.change_name_edit)).setText("Annie");
        dialog.findViewById(R.id.change_name_save).performClick();
        // The dialog closes after the server accepts; the next test shows it stays open on
        // failure. Waiting on it orders the checks below.
        TestBackend.await(() -> !dialog.isShowing());
        // me is the backend's record, so this proves the server got the new name.
        assertEquals("Annie", me.name);
        assertEquals("Annie", prefs.getUserName());
        assertEquals("Annie", text(activity, R.id.userName));
    }

    @Test
    public void emptyOrRefusedNameChangesNothing() {
        MainActivity activity = openSettingsTab();
        activity.findViewById(R.id.name_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.change_name_edit);
        // A blank name is refused locally with the name_is_empty toast.
        edit.setText(" ");
        dialog.findViewById(R.id.change_name_save).performClick();
        assertEquals(app.getString(R.string.name_is_empty), ShadowToast.getTextOfLatestToast());

        // With an unknown secret key, the server's answer leads to the bad_response toast. The
        // dialog stays open and the old name remains on the server, in preferences and on the tab.
        prefs.setSecretKey("unknown");
        edit.setText("Annie");
        dialog.findViewById(R.id.change_name_save).performClick();
        // The toast follows the network reply, so the test waits for it.
        TestBackend.await(() -> app.getString(R.string.bad_response).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals("Ann", me.name);
        assertEquals("Ann", prefs.getUserName());
        assertEquals("Ann", text(activity, R.id.userName));
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndSetAsIcon() throws IOException {
        MainActivity activity = openSettingsTab();
        activity.findViewById(R.id.profile_layout).performClick();
        // Without storage permission, the first tap only requests it, under request code 9.
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the second tap shows the photo source list.
        activity.findViewById(R.id.profile_layout).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 opens the chooser with request code 2. Item 0, used in the camera test, opens the
        // camera.
        shadowOf(items).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, chooser.requestCode);
        // A file URI to a real PNG comes back as the picked image.
        Intent picked = new Intent().setData(Uri.fromFile(image("picked.png")));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, picked);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The pick starts ImageCropActivity for a result with request code 559.
        assertEquals(559, crop.requestCode);
        ImageCropActivity cropActivity = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.rotate_right_button).performClick();
        // Rotates and then finishes the crop, which writes the output file and sets the result.
        cropActivity.findViewById(R.id.done_cropping_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cropActivity.isFinishing());
        Intent cropped = shadowOf(cropActivity).getResultIntent();
        // The cropped file's URI comes back in the input_image_uri extra. It must lie in the app's
        // images directory and end in .jpg.
        String path = Uri.parse(cropped.getStringExtra("input_image_uri")).getPath();
        assertTrue(path.startsWith(AndroidUtils.getImagesDirectory(app)) && path.endsWith(".jpg"));
        Bitmap square = BitmapFactory.decodeFile(path);
        // The output is square even though the input was 40x30.
        assertEquals(square.getWidth(), square.getHeight());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        // Handing the crop result back hides the plus marker before the upload job runs.
        assertEquals(View.GONE, activity.findViewById(R.id.plus_icon).getVisibility());

        // The host's part: JobScheduler runs the upload job that Cloudinary's dispatch() scheduled.
        PlatformJobService service = Robolectric.buildService(PlatformJobService.class).create().get();
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            // Each pending job starts with the id and extras copied from its JobInfo. The
            // remaining constructor arguments are null or false.
            service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(),
                    null, 0, false, false, false, null, null, null));
        }
        // The upload and icon update complete asynchronously, so the test waits for the stored
        // icon.
        TestBackend.await(() -> prefs.getIcon() != null);
        // The local icon equals the server's and points at the backend's images/ path.
        assertEquals(me.icon, prefs.getIcon());
        assertTrue(me.icon.startsWith(TestBackend.server().url() + "images/"));
    }

    @Test
    public void photoFromAProviderWithoutFilePathsHasNoPath() throws Exception {
        Uri photo = Uri.parse("content://cloud.photos/1");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList("_display_name"));
        row.setResults(new Object[][]{{"a.jpg"}});
        shadowOf(app.getContentResolver()).setCursor(photo, row);
        // A content URI whose cursor has only a display-name column yields no file path.
        assertNull(PhotoPickerHelper.getFilePath(app, photo));

        // a Downloads document whose id is a name, not a row number
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "DownloadStorageProvider";
        // The provider is registered with the documents-provider intent filter, so
        // DocumentsContract treats URIs under its authority as documents.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // For this prefixed document id, getFilePath returns null.
        assertNull(PhotoPickerHelper.getFilePath(app, DocumentsContract.buildDocumentUri(downloads.authority, "msf:42")));
    }

    @Test
    public void takePhotoHandsTheCameraAFileProviderUriThatGoesToTheCrop() {
        // Points the public directory at external storage, so the camera's output file has a place
        // to be created.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MainActivity activity = openSettingsTab();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.profile_layout).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera request uses code 1 and an output URI under the app's FileProvider authority.
        assertEquals(1, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("whereareyou.tracker.tech.fileprovider", output.getAuthority());

        // The camera result carries no data, so the activity must take the image from the output
        // URI it supplied.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(559, crop.requestCode);
        // The crop receives the same URI the camera was given.
        assertEquals(output.toString(), crop.intent.getStringExtra("input_image_uri"));
    }

    @Test
    public void privacyOpensTheWebPageAndFeedbackMailsOnlyWhenAnAppTakesIt() {
        MainActivity activity = openSettingsTab();
        activity.findViewById(R.id.privacy_linear).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        // Privacy starts WebViewActivity, which loads the policy page in its WebView.
        assertEquals("https://files.example/document.txt", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        activity.findViewById(R.id.feedback_linear).performClick();
        // With no app resolving the mailto intent, feedback starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@mailbox.example"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // A resolver registered for exactly this mailto intent lets the second tap find a mail app
        // and start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        activity.findViewById(R.id.feedback_linear).performClick();
        assertEquals(Uri.parse("mailto:contact@mailbox.example"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
