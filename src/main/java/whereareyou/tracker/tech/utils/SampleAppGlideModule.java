package whereareyou.tracker.tech.utils;

/**
 * Glide module
 */
public class SampleAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
