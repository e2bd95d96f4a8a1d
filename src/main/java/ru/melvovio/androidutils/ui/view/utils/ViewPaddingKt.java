/*
 * Reads a view's padding either as summed horizontal or vertical amounts or as the inner rectangle
 * left after padding.
 */
package ru.melvovio.androidutils.ui.view.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

public final class ViewPaddingKt {

    public static final int getVerticalPaddingSum(@NonNull View view) {
        return view.getPaddingTop() + view.getPaddingBottom();
    }

    public static final int getHorizontalPaddingSum(@NonNull View view) {
        return view.getPaddingLeft() + view.getPaddingRight();
    }

    /**
     * Coordinates are local to the view: width 100 with left padding 8 and right padding 12 gives
     * left 8 and right 88.
     */
    public static final void getContentRect(@NonNull View view, @NonNull Rect result) {
        result.set(view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getWidth() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingBottom());
    }

}
