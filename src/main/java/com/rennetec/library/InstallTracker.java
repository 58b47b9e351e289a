package com.rennetec.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Parses the Play install referrer (a query string such as utm_source=a&utm_medium=b) and stores
 * its parameters for InstallInfo.
 */
public class InstallTracker {

    static final String PREFERENCES = "proximity_install";

    private final Context context;

    public InstallTracker(Context context) {
        this.context = context;
    }

    public void trackReferrer(String referrer) {
        // The receiver passes null when the broadcast had no referrer extra.
        if (referrer == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        try {
            for (String pair : referrer.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    editor.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("ProximitySDK", "InstallTracking: " + e.getMessage());
        }
        editor.commit();
        if (ProximitySettings.debug) Log.i("ProximitySDK", "InstallTracking - stored " + referrer);
    }
}
