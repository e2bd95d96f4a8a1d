package whereareyou.tracker.tech.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.c.m;
import com.bumptech.glide.e_2;

public class GlideRequests extends com.bumptech.glide.l {

    /**
     * These overrides forward to the typed methods below so callers using either name get a
     * GlideRequestBuilder.
     */
    @Override
    public com.bumptech.glide.k a(Uri uri) {
        return load(uri);
    }

    @Override
    public com.bumptech.glide.k a(Class resourceClass) {
        return as(resourceClass);
    }

    @Override
    public com.bumptech.glide.k a(Integer resourceId) {
        return load(resourceId);
    }

    @Override
    public com.bumptech.glide.k a(String string) {
        return load(string);
    }

    @Override
    public com.bumptech.glide.k f() {
        return asBitmap();
    }

    @Override
    public com.bumptech.glide.k g() {
        return asDrawable();
    }

    public GlideRequests(e_2 glide, com.bumptech.glide.c.h lifecycle,
                  m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Builds the request here instead of calling super, so the result is always a
     * GlideRequestBuilder of the requested class.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.f();
    }

    /**
     * Options that are not GlideOptions are wrapped in a new GlideOptions first, so whatever
     * reaches super.a from here is a GlideOptions.
     */
    @Override
    protected void a(com.bumptech.glide.f.e options) {
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            super.a(new GlideOptions().applyOptions(options));
        }
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.g();
    }

    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super
                .a(string);
    }

    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.a(uri);
    }

    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.a(resourceId);
    }

}
