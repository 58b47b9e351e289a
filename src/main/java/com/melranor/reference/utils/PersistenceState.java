package com.melranor.reference.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Ids of this installation and device.
 */
public class PersistenceState {
    private final Context context;
    private final SharedPreferences preferences;

    public PersistenceState(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("persistence_state", Context.MODE_PRIVATE);
    }

    /**
     * A random id made on the first call and kept until the app is reinstalled.
     */
    public String getInstallationId() {
        String id = preferences.getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("installationId", id).apply();
        }
        return id;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
