package com.rennetec.library;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Install data stored by InstallTracker.
 */
public class InstallInfo {

    /** The stored referrer parameters, or null when no referrer has been tracked. */
    public static HashMap<String, String> getInstallData(Context context) {
        Map<String, ?> stored = context.getSharedPreferences(InstallTracker.PREFERENCES, Context.MODE_PRIVATE).getAll();
        if (stored.isEmpty()) {
            return null;
        }
        HashMap<String, String> data = new HashMap<>();
        for (Map.Entry<String, ?> entry : stored.entrySet()) {
            data.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return data;
    }
}
