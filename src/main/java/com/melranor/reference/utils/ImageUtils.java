/*
 * Converts a length in dp to whole pixels by multiplying by the screen density and rounding, so 10
 * dp at density 1.5 gives 15.
 */
package com.melranor.reference.utils;

import android.content.Context;

public class ImageUtils {

    public static int convertToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
