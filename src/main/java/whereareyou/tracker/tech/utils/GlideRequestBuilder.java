package whereareyou.tracker.tech.utils;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.e_2;

/**
 * The a and b overrides forward to the named methods (load, apply, copy), which call super and
 * cast, so both spellings behave the same.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.k<TranscodeType> implements Cloneable {

    @Override
    public com.bumptech.glide.k a(Uri uri) {
        return load(uri);
    }

    @Override
    public com.bumptech.glide.k a(com.bumptech.glide.f.e options) {
        return apply(options);
    }

    @Override
    public com.bumptech.glide.k a(Integer resourceId) {
        return load(resourceId);
    }

    @Override
    public com.bumptech.glide.k a(Object model) {
        return load(model);
    }

    @Override
    public com.bumptech.glide.k a(String string) {
        return load(string);
    }

    @Override
    public com.bumptech.glide.k b() {
        return copy();
    }

    /**
     * Routed through copy() so the clone is a GlideRequestBuilder like every other call here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Package-private; instances are created by GlideRequests.as in this package.
     */
    GlideRequestBuilder(e_2 glide, com.bumptech.glide.l requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.f.e options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.a(string);
    }

    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.a(uri);
    }

    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }

}
