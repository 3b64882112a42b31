package com.pro.messenger.freechat.out.statistic;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels for the display the resources describe.
 */
class DimensionUtils {
    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float spToPx(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }
}
