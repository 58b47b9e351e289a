/*
 * Converts a dp value to pixels for configured block views by delegating to
 * ImageUtils.convertToPx.
 */
package com.melranor.config.block_views;

import android.content.Context;

import com.melranor.reference.utils.ImageUtils;

public class BaseView {
    public static int convertDpToPx(Context context, int dp) {
        return ImageUtils.convertToPx(context, dp);
    }
}
