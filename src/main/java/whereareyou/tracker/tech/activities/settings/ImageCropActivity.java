/*
 * Lets the user crop an image, passed as a URI string in the "input_image_uri" extra, to a fixed
 * square, rotate it in 90-degree steps and save the crop as a JPEG in the app's images directory.
 * The done button calls saveCroppedImage, which stores the target URI in croppedImageUri and
 * starts an asynchronous save. The crop library then calls onCropImageComplete: on success
 * finishWithResult returns that URI under the same extra key with RESULT_OK, and on error the
 * activity finishes without a result. The output side length is worked out once from the display
 * and kept in a static cache shared by every instance.
 */
package whereareyou.tracker.tech.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.utils.AlertHelper;
import whereareyou.tracker.tech.utils.AndroidUtils;
import whereareyou.tracker.tech.utils.AnalyticsNames;

public class ImageCropActivity extends AppCompatActivity implements CropImageView.OnCropImageCompleteListener {
    private ViewGroup container;
    private ImageView croppedImageView;
    public CropImageView cropImageView;
    public FirebaseAnalytics analytics;
    /**
     * Filled on the first getMaxImageSize call and reused by all later calls while the class stays
     * loaded, so later display changes are not picked up.
     */
    private static Integer cachedMaxImageSize;
    public Uri croppedImageUri;

    /**
     * One bundle reused for analytics events; it is cleared before each event so keys from an
     * earlier event never leak into the next.
     */
    Bundle eventParams = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transitions feature has to be requested before setContentView below, because Android
        // rejects requestFeature once content has been set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }

        setContentView(R.layout.activity_image_crop);

        analytics = FirebaseAnalytics.getInstance(this);

        eventParams.clear();
        eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "ImageCropActivity");
        analytics.logEvent(AnalyticsNames.startActivityEvent, eventParams);

        cropImageView = findViewById(R.id.image_crop_view);
        FloatingActionButton doneButton = findViewById(R.id.done_cropping_button);
        ImageButton leftButton = findViewById(R.id.rotate_left_button);
        ImageButton rightButton = findViewById(R.id.rotate_right_button);
        croppedImageView = findViewById(R.id.cropped_image_view);
        container = findViewById(R.id.container);

        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("input_image_uri");
        // With no extra the crop view is handed a null URI and has nothing to show.
        Uri imageUri = imagePath != null ? Uri.parse(imagePath) : null;

        // A 1:1 fixed ratio and a 200x200 px minimum keep every crop square and not too small.
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setImageUriAsync(imageUri);
        cropImageView.setAutoZoomEnabled(true);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setMinCropResultSize(200, 200);

        // Without this listener the asynchronous save would never report back and the activity
        // would not finish after Done.
        cropImageView.setOnCropImageCompleteListener(this);

        doneButton.setOnClickListener(this::onDoneClick);
        leftButton.setOnClickListener(this::rotateLeft);
        rightButton.setOnClickListener(this::rotateRight);
    }

    private void onDoneClick(View view) {
        // Start saving the cropped image; completion is reported to onCropImageComplete
        croppedImageUri = saveCroppedImage();
    }
    private void rotateLeft(View view) {
        cropImageView.rotateImage(-90); // Rotate left by 90 degrees
    }

    private void rotateRight(View view) {
        cropImageView.rotateImage(90); // Rotate right by 90 degrees
    }

    /** Get the max size of the cropped image. */
    public static int getMaxImageSize(Context context) {
        // The context is only read on the first call; any context passed later is ignored because
        // the cached value is returned.
        if (cachedMaxImageSize == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            double displayWidth = size.x;
            int displayHeight = size.y;
            // Example: a 1200x1600 display gives ratio 0.75, above 0.6, so maxSize = (int)(1200 *
            // 0.54 / 0.75) = 864; a ratio at or below 0.6 takes 90% of the width instead.
            double displayRatio = displayWidth / (double) displayHeight;
            int maxSize;
            if (displayRatio > 0.6f) {
                maxSize = (int) (displayWidth * (0.54f / displayRatio));
            } else {
                maxSize = (int) (displayWidth * 0.9f);
            }

            // Max size needs to be even.
            if (maxSize % 2 == 1) {
                // For example 865 becomes 864; an even result is never changed.
                maxSize--;
            }

            cachedMaxImageSize = maxSize;
        }

        return cachedMaxImageSize;
    }
    public Uri saveCroppedImage() {
        Uri uri = null;
        try {
            // The current time in milliseconds gives each save its own file name.
            String fileName = Long.toString(System.currentTimeMillis()) + ".jpg";

            int maxSize = getMaxImageSize(this.getApplicationContext());

            // Whatever the display allows, the saved image is at most 640x640 px; in the 1200x1600
            // example 864 is cut to 640.
            if (maxSize > 640) {
                maxSize = 640;
            }
            // getCacheDirectory creates the images folder first, so the file's parent exists
            // before the save starts.
            uri = Uri.fromFile(new File(getCacheDirectory(), fileName));
            // The save runs asynchronously: the returned URI names a file that is not written yet,
            // and the result comes through onCropImageComplete. RESIZE_EXACT scales the crop to
            // exactly maxSize by maxSize at JPEG quality 50.
            cropImageView.saveCroppedImageAsync(uri, Bitmap.CompressFormat.JPEG, 50, maxSize, maxSize,
                    CropImageView.RequestSizeOptions.RESIZE_EXACT);

        } catch (Exception e) {
            // Exceptions thrown while preparing or starting the save show a dialog, and null is
            // returned in place of a URI.
            AlertHelper.showMessageDialog("Couldn't save image", "The cropped image could not be saved: " + e.getMessage(),this, true);
            return null;
        }
        return uri;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing in onStop means that leaving the screen, for example by going to the
        // background, closes the crop without a result.
        finish();
    }

    /**
     * Reads croppedImageUri set by onDoneClick; it is only reached from onCropImageComplete after
     * a save without error.
     */
    public void finishWithResult() {
        Intent resultIntent = new Intent();
        // Add the result data to the intent
        resultIntent.putExtra("input_image_uri", croppedImageUri.toString());
        // Set the result code and the result data
        setResult(Activity.RESULT_OK, resultIntent);

        // Finish the activity
        finish();
    }

    public final File getCacheDirectory() {
        // mkdirs also creates any missing parent folders of the images path.
        File directory = new File(AndroidUtils.getImagesDirectory(this));

        // Create the directory if it doesn't exist
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }


    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // A failed save finishes with RESULT_CANCELED and no uri of a file that was never written
        if (result.getError() != null) {
            finish();
            return;
        }
        finishWithResult();
    }

}
