/*
 * Loads round thumbnails with Glide, lets the user take a photo or pick an image, and turns a
 * picked image URI into a file path. The picker dialog starts the camera under request code 1 or
 * the system chooser under code 2, and for the camera keeps the output URI in
 * MainActivity.pendingUri, where the photo is written. getFilePath maps document, content and file
 * URIs to paths, querying the _data column through getDataColumn and returning null when it cannot
 * resolve one.
 */
package whereareyou.tracker.tech.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.main.MainActivity;

public class PhotoPickerHelper {

    public static void loadImage(Context context, ImageView imageView, String imagePath) {
       // circleCropTransform().override(200, 200) decodes at 200 by 200 pixels and clips to a
       // circle; all three loaders use these options.
       Glide.with(context).load(imagePath).apply(RequestOptions.circleCropTransform().override(200, 200)).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, Uri imagePath) {
        Glide.with(context).load(imagePath).apply(RequestOptions.circleCropTransform().override(200, 200)).into(imageView);
    }

    public static void loadImageRes(Context context, ImageView imageView, int drawableId) {
        // Going through GlideHelper yields GlideRequests, so the chain is typed
        // GlideRequestBuilder, and the drawable id is loaded as a resource.
        GlideHelper.with(context).load(drawableId).apply(RequestOptions.circleCropTransform().override(200, 200)).into(imageView);
    }

    public static int getCropMarkerRes(int type) {
        // The type argument does not affect the result.
        return R.drawable.marker_crop;

    }


    public static void showPhotoPickerDialog(Activity activity) {
        // The choice is later matched by label text, not by index.
        final CharSequence[] items = {activity.getResources().getString(R.string.settings_take_photo), activity.getResources().getString(R.string.settings_choose_file)};

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.settings_set_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(activity.getResources().getString(R.string.settings_take_photo))) {
                    // Without camera permission it only asks for it, under code 8, and takes no
                    // photo; the user must pick the option again.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            // Create an image file name
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(
                                    new Date());
                            // createTempFile inserts random digits between this prefix and ".jpg",
                            // so two shots in the same second get distinct files.
                            String imageFileName = "JPEG_" + timeStamp + "_";
                            File storageDir = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES);
                            // createTempFile fails with IOException if the Pictures directory does
                            // not exist; mkdirs returns false when it already exists, and that
                            // result is ignored.
                            storageDir.mkdirs();
                            File image = File.createTempFile(
                                    imageFileName,  /* prefix */
                                    ".jpg",         /* suffix */
                                    storageDir      /* directory */
                            );

                            // The authority must match a FileProvider declared for the app, or
                            // getUriForFile throws IllegalArgumentException. The URI is kept
                            // statically because the camera writes to it and the result may carry
                            // no data.
                            MainActivity.pendingUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".fileprovider", image);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, MainActivity.pendingUri);

                            // These grants let the camera app write to and read the content URI.
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // request code 1: photo taken with the camera
                            activity.startActivityForResult(takePictureIntent, 1);
                        } catch (IOException e) {
                            // On failure no camera starts and pendingUri keeps its previous value,
                            // since it is set only after the file exists.
                            e.printStackTrace();
                        }
                    } else
                        PermissionHelper.requestPermission(activity, Manifest.permission.CAMERA);
                } else if (items[item].equals(activity.getResources().getString(R.string.settings_choose_file))) {
                    Intent intent = new Intent();
                    // Any image MIME type is accepted, and the chooser lets the user pick the app
                    // that supplies it.
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // request code 2: picture chosen from a file
                    activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.settings_choose_file)), 2);
                }
            }
        });
        builder.show();
    }


    public static String getFilePath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // For "primary:DCIM/a.jpg" the type is "primary" and the result is the external
                // storage root plus "/DCIM/a.jpg"; other volumes fall through to null.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type))
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                // TODO handle non-primary volumes
            } else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                // Recent versions give ids such as "msf:42" that are no row of public_downloads
                try {
                    final Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // For "image:42" the Images table is queried with _id=? bound to "42"; video and
                // audio use their own tables.
                final String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(type))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(type))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;


                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content URI that is not a document is queried directly.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        // Reached for non-primary volumes, documents of other providers and any other scheme.
        return null;
    }

    /**
     * Returns the _data value of the first row, or null when the query returns no cursor, no rows
     * or no such column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            // Only _data is projected and no sort order is given, so the first row is whatever the
            // provider returns first.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(column));

        } catch (IllegalArgumentException e) {
            // A provider with no _data column, such as a cloud photo app's
            return null;
        } finally {
            // The finally block closes the cursor on every exit, including the early return of the
            // value.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        // A null authority yields false, since equals is called on the constant.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }


    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


}
