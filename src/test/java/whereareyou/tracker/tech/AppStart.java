/*
 * Boots the app once under Robolectric and reports what its first screen shows. @BeforeClass runs
 * before Robolectric creates the application for the test, so the application's start already sees
 * both system properties. The single test finds the launcher activity through the package manager
 * and drives it to visible. It then drains the main looper, walks the view tree for visible texts
 * and draws the decor view into a bitmap.
 */
package whereareyou.tracker.tech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import whereareyou.backend.BackendServer;

/**
 * The app's start under Robolectric, its host here (README: the start command). It starts the
 * backend stand-in on 127.0.0.1 on a free port and points the app at it (backend.url), lets
 * Robolectric create MyFamilyTrackerApplication from the manifest, launches the manifest's launcher
 * activity, prints the activity and the texts it shows, and writes a PNG of its window to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 asks for any free port, and url() then carries the port that was chosen.
        BackendServer server = BackendServer.start(0);
        System.setProperty("backend.url", server.url());
        System.setProperty("cloudinary.upload_prefix", server.url().replaceAll("/$", ""));
        System.out.println("Backend stand-in on " + server.url());
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as MAIN/LAUNCHER. Without one this returns null
        // and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible in order. The idle that
        // follows runs the work the activity posted while starting.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        System.out.println("Application: " + context.getClass().getName());
        System.out.println("Screen shown: " + activity.getClass().getName());
        printTexts(window);
        // Width and height come from the layout pass that setup made. A zero size would make
        // createBitmap throw, and the NATIVE graphics mode is what lets the canvas really draw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Returns at the first view that is not VISIBLE, so the children of a hidden or gone group
        // are skipped even when they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
