package whereareyou.tracker.tech.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * This is the entry point into all the interactions with Glide.
 */
public final class GlideHelper {

    /**
     * Glide.with returns a GlideRequests because the app module's request-manager factory
     * (GeneratedAppGlideModuleImpl) builds them.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
