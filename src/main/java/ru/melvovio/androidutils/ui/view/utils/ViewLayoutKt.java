/*
 * Places a view at the edges of a given rectangle, whose coordinates are relative to the view's
 * parent.
 */
package ru.melvovio.androidutils.ui.view.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

public final class ViewLayoutKt {

    public static final void layoutInBounds(@NonNull View layout, @NonNull Rect bounds) {
        layout.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
