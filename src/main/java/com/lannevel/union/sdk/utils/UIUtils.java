/*
 * Two display-metrics helpers in different units. getScreenWidthDp divides pixels by density, so
 * 1080 px at density 3.0 gives 360 dp, while getHeight stays in raw pixels.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    /**
     * The screen's width in dp.
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    /**
     * The screen's height in pixels.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
