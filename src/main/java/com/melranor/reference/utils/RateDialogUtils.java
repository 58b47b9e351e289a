/*
 * Keeps a running count of app starts in private shared preferences, adding one on each call.
 */
package com.melranor.reference.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts app starts for the "rate the app" dialog.
 */
public final class RateDialogUtils {

    private static final String PREFERENCES = "rate_dialog";
    private static final String APP_START_COUNT = "app_start_count";

    private RateDialogUtils() {
    }

    public static void updateAppStartCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first call stores 1 and the third stores 3; apply()
        // writes the edit in the background.
        preferences.edit().putInt(APP_START_COUNT, preferences.getInt(APP_START_COUNT, 0) + 1).apply();
    }
}
