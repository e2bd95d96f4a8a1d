package ru.melvovio.androidutils.ui.view.utils;

import android.graphics.Point;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.annotation.NonNull;

public final class ViewMeasureKt {

    /**
     * Picks a size under the spec, e.g. default 500: AT_MOST 300 gives 300, EXACTLY 300 gives 300,
     * UNSPECIFIED gives 500.
     */
    public static final int getDefaultMeasurement(@NonNull View view, int measureSpec, int defaultSize) {
        int mode = getMeasuredSpecMode(view, measureSpec);
        int size = getMeasuredSpecSize(view, measureSpec);
        switch (mode) {

            case MeasureSpec.UNSPECIFIED:
                return defaultSize;

            case MeasureSpec.AT_MOST:
                return Math.min(defaultSize, size);

            case MeasureSpec.EXACTLY:
                return size;
        }
        // Reached only for a mode outside the three known ones.
        return defaultSize;
    }

    public static final int makeMeasureSpec(@NonNull View view, int size, int mode) {
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    public static final int getMeasuredSpecSize(@NonNull View view, int measureSpec) {
        return View.MeasureSpec.getSize(measureSpec);
    }

    public static final int getMeasuredSpecMode(@NonNull View view, int measureSpec) {
        return View.MeasureSpec.getMode(measureSpec);
    }

    public static final void getMeasuredSize(@NonNull View view, @NonNull Point result) {
        result.set(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Shifts the spec's size by delta and keeps its mode, e.g. AT_MOST 200 with delta -16 becomes
     * AT_MOST 184. A size that would drop below zero becomes zero. UNSPECIFIED carries no size
     * limit, so it is returned as is.
     */
    public static final int resizeMeasureSpec(@NonNull View view, int measureSpec, int delta) {
        int mode = getMeasuredSpecMode(view, measureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            return measureSpec;
        }
        return makeMeasureSpec(view, Math.max(0, getMeasuredSpecSize(view, measureSpec) + delta), mode);
    }
}
