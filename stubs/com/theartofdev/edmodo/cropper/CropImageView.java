// Stand-in for the edmodo Android Image Cropper's CropImageView (not served): shows the image, crops the largest centred frame of the set aspect ratio, rotates by 90° steps and saves the crop.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    private Bitmap bitmap;
    private int degrees;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixedAspectRatio = true;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    /** The crop frame here is always the largest one that fits, so no smaller limit applies. */
    public void setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Loads and shows the image; a null or unreadable uri leaves the view empty. */
    public void setImageUriAsync(Uri uri) {
        bitmap = null;
        degrees = 0;
        if (uri != null) {
            // Decoded at full size on the calling thread, where the library loads the image in a
            // background task.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        setImageBitmap(bitmap);
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        this.degrees = ((this.degrees + degrees) % 360 + 360) % 360;
        setImageBitmap(rotated());
    }

    /**
     * Writes the crop scaled to reqWidth x reqHeight to saveUri; the listener hears of it after
     * this call has returned.
     */
    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat saveCompressFormat, int saveCompressQuality,
                                      int reqWidth, int reqHeight, RequestSizeOptions options) {
        Exception error = null;
        // Cropping, scaling and writing all happen on the calling thread, where the library does
        // them in a background task; here only the listener call is deferred, and the size options
        // are ignored.
        try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
            Bitmap image = rotated();
            int width = image.getWidth();
            int height = image.getHeight();
            if (fixedAspectRatio) {
                width = Math.min(width, height * aspectRatioX / aspectRatioY);
                height = width * aspectRatioY / aspectRatioX;
            }
            Bitmap crop = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
            Bitmap.createScaledBitmap(crop, reqWidth, reqHeight, true).compress(saveCompressFormat, saveCompressQuality, out);
        } catch (Exception e) {
            error = e;
        }
        CropResult result = new CropResult(saveUri, error);
        new Handler(Looper.getMainLooper()).post(() -> listener.onCropImageComplete(this, result));
    }

    private Bitmap rotated() {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public enum RequestSizeOptions {
        RESIZE_EXACT
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }
}
