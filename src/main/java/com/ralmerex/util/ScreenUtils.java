/*
 * Reports screen width and height in pixels and the density scale factor, all taken from the
 * display metrics of the context passed at construction.
 */
package com.ralmerex.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private final DisplayMetrics metrics;

    public ScreenUtils(Context context) {
        // Fetched once here; every getter reads this same object.
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    public float getDensity() {
        return metrics.density;
    }
}
