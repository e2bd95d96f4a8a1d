/*
 * Glide RequestManager subclass that makes every request it starts a GlideRequestBuilder and every
 * option set it stores a GlideOptions. GlideHelper.with returns it, and its overrides narrow the
 * parent's return types by casting.
 */
package whereareyou.tracker.tech.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.Glide;

public class GlideRequests extends com.bumptech.glide.RequestManager {

    public GlideRequests(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle,
                  RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // The parent's asBitmap, asDrawable and load methods build through as(), so creating a
        // GlideRequestBuilder here is what keeps the casts below valid.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * Options that are not GlideOptions are wrapped in a new GlideOptions first, so whatever
     * reaches super.setRequestOptions from here is a GlideOptions.
     */
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            // apply copies the set values of the given options into the fresh GlideOptions, so no
            // setting is lost by the wrap.
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        // The parent loads a string through asDrawable, so the builder is already a
        // GlideRequestBuilder of Drawable.
        return (GlideRequestBuilder<Drawable>) super
                .load(string);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

}
