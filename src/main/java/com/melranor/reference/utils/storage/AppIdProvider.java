package com.melranor.reference.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.annimon.stream.Optional;

import java.util.UUID;

/**
 * The application id sent to the servers; made on the first call and stored.
 */
public class AppIdProvider {
    public static synchronized Optional<String> getAppId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("app_id", Context.MODE_PRIVATE);
        String appId = preferences.getString("appId", null);
        if (appId == null) {
            appId = UUID.randomUUID().toString();
            preferences.edit().putString("appId", appId).apply();
        }
        return Optional.of(appId);
    }
}
