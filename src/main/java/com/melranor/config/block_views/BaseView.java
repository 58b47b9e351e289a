package com.melranor.config.block_views;

import android.content.Context;

public class BaseView {
    public static int convertDpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
