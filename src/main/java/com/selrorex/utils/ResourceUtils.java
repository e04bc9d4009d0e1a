/*
 * Converts density-independent pixels to physical pixels with the given resources' display
 * metrics.
 */
package com.selrorex.utils;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.TypedValue;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int convertDpToPx(@NonNull Resources resources, int dp) {
        // The result is rounded to the nearest pixel: at density 1.5, 3 dp gives 4.5 and rounds to
        // 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
