package ru.melvovio.androidutils.ui.view.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

public final class ViewPaddingKt {

    public static final int getVerticalPaddingSum(@NonNull View verticalPaddingSum) {
        return verticalPaddingSum.getPaddingTop() + verticalPaddingSum.getPaddingBottom();
    }

    public static final int getHorizontalPaddingSum(@NonNull View horizontalPaddingSum) {
        return horizontalPaddingSum.getPaddingLeft() + horizontalPaddingSum.getPaddingRight();
    }

    /**
     * Gives the padded area in the view's own coordinates, e.g. width 100 with paddings 8 and 12
     * gives left 8, right 88. The current size is used, so before layout the right and bottom can
     * be negative.
     */
    public static final void getContentRect(@NonNull View getContentRect, @NonNull Rect result) {
        result.set(getContentRect.getPaddingLeft(),
                getContentRect.getPaddingTop(),
                getContentRect.getWidth() - getContentRect.getPaddingRight(),
                getContentRect.getHeight() - getContentRect.getPaddingBottom());
    }

}
