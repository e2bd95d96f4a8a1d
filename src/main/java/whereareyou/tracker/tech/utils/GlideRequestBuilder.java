/*
 * Glide RequestBuilder subclass whose clone, apply and load overloads return GlideRequestBuilder.
 * GlideRequests.as creates instances through the package-private constructor, which is what lets
 * GlideRequests cast the parent's builders to this type.
 */
package whereareyou.tracker.tech.utils;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;

/**
 * The overrides call super and cast, so every chained call keeps this type.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Returns a copy, so options applied to the clone leave this builder untouched.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * transcodeClass fixes the result type, such as Bitmap for asBitmap or Drawable for
     * asDrawable.
     */
    GlideRequestBuilder(Glide glide, com.bumptech.glide.RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        // The model may be any object Glide has a registered loader for; the typed overloads below
        // cover strings, URIs and resource ids.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

}
