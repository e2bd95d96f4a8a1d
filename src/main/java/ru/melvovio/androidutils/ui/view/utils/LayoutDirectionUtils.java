/*
 * Tells whether the device's default locale lays text out left to right.
 */
package ru.melvovio.androidutils.ui.view.utils;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

import static androidx.core.view.ViewCompat.LAYOUT_DIRECTION_LTR;

@SuppressWarnings("ConstantConditions")
public final class LayoutDirectionUtils {

    /**
     * The locale is read on each call, so a changed default is picked up.
     */
    public static final boolean isLtr() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == LAYOUT_DIRECTION_LTR;
    }

}
