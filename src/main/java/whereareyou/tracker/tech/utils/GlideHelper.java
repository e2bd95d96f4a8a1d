package whereareyou.tracker.tech.utils;

import android.content.Context;

import com.bumptech.glide.e_2;

/**
 * This is the entry point into all the interactions with Glide.
 */
public final class GlideHelper {

    /**
     * Throws ClassCastException if e_2.b returns anything other than a GlideRequests.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) e_2.b(context);
    }
}
