package whereareyou.tracker.tech.utils;

import android.graphics.Bitmap;

/**
 * Request options whose chained calls return this type.
 */
public final class GlideOptions extends com.bumptech.glide.f.e implements Cloneable {

    /**
     * Every override here only calls super and casts to GlideOptions, so chained calls keep this
     * type; a cast fails if the superclass returns an instance of another type.
     */
    @Override
    public final GlideOptions a(float f) {
        return (GlideOptions) super.a(f);
    }

    @Override
    public final GlideOptions a(int width, int height) {
        return (GlideOptions) super.a(width, height);
    }

    /**
     * Keeps the base return type required by the superclass and delegates to applyOptions, which
     * carries the narrowed type.
     */
    @Override
    public com.bumptech.glide.f.e a(com.bumptech.glide.f.e options) {
        return applyOptions(options);
    }

    /**
     * Named entry point for merging options; both spellings run the same superclass call.
     */
    public final GlideOptions applyOptions(com.bumptech.glide.f.e options) {
        return (GlideOptions) super.a(options);
    }

    @Override
    public final GlideOptions a(com.bumptech.glide.i priority) {
        return (GlideOptions) super.a(priority);
    }

    @Override
    public final GlideOptions a(com.bumptech.glide.load.d.a.k strategy) {
        return (GlideOptions) super.a(strategy);
    }

    @Override
    public final <T> GlideOptions a(com.bumptech.glide.load.h<T> option, T value) {
        return (GlideOptions) super.a(option, value);
    }

    @Override
    public final GlideOptions a(com.bumptech.glide.load.l<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    @Override
    public final GlideOptions a(boolean flag) {
        return (GlideOptions) super.a(flag);
    }

    @Override
    public final GlideOptions b() {
        return (GlideOptions) super.b();
    }

    @Override
    public final GlideOptions b(com.bumptech.glide.load.b.i strategy) {
        return (GlideOptions) super.b(strategy);
    }

    @Override
    public final GlideOptions b(com.bumptech.glide.load.g key) {
        return (GlideOptions) super.b(key);
    }

    @Override
    public final GlideOptions b(Class<?> resourceClass) {
        return (GlideOptions) super.b(resourceClass);
    }

    @Override
    public final GlideOptions b(boolean flag) {
        return (GlideOptions) super.b(flag);
    }

    /**
     * Goes through b(), so clone and b() produce the same kind of copy, cast the same way.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return b();
    }

    @Override
    public final GlideOptions e() {
        return (GlideOptions) super.e();
    }

    @Override
    public final GlideOptions f() {
        return (GlideOptions) super.f();
    }

    @Override
    public final GlideOptions g() {
        return (GlideOptions) super.g();
    }

    @Override
    public final GlideOptions h() {
        return (GlideOptions) super.h();
    }

    @Override
    public final GlideOptions i() {
        return (GlideOptions) super.i();
    }

    @Override
    public final GlideOptions j() {
        return (GlideOptions) super.j();
    }

}
