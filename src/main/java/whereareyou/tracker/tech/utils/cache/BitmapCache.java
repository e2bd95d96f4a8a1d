/*
 * Keeps bitmaps in an in-memory LruCache and, through saveBitmap, also as PNG files under the
 * app's images directory. hasBitmap answers true for either place.
 */
package whereareyou.tracker.tech.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import whereareyou.tracker.tech.utils.AndroidUtils;

/**
 * Bitmaps by key (an icon address): kept in memory, and on disk once saved.
 */
public class BitmapCache {

    /**
     * sizeOf is not overridden, so the limit counts entries: a 33rd distinct key evicts the least
     * recently used bitmap.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<>(32);
    private final File directory;

    public BitmapCache(Context context) {
        directory = new File(AndroidUtils.getImagesDirectory(context));
    }

    private File file(String key) {
        // The file name is the key's hashCode in hex; for example, hashCode 255 gives "ff.png" and
        // -1 gives "ffffffff.png".
        return new File(directory, Integer.toHexString(key.hashCode()) + ".png");
    }

    public boolean hasBitmap(String key) {
        return key != null && (memory.get(key) != null || file(key).exists());
    }

    /**
     * The bitmap held in memory, or null; a bitmap only on disk is reached through getUri.
     */
    public Bitmap getBitmap(String key) {
        return key == null ? null : memory.get(key);
    }

    public Uri getUri(String key) {
        return Uri.fromFile(file(key));
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null) {
            memory.put(key, bitmap);
        }
    }

    public void saveBitmap(String key, Bitmap bitmap) {
        if (key == null) {
            return;
        }
        // Memory is filled first, so getBitmap finds the bitmap even when the file write below
        // fails.
        putBitmap(key, bitmap);
        directory.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
