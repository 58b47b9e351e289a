/*
 * Stores values in one private SharedPreferences file, using each KeyType name as the key. Maps
 * are turned into JSON text with Gson on the way in and parsed back on the way out.
 */
package com.melranor.new_api;

import android.content.Context;
import android.content.SharedPreferences;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Values kept between launches (checkout inputs, last payment type and card). Maps are stored as
 * JSON text, which get() returns as is.
 */
public class KeyValueStorage {
    private static final Gson GSON = new Gson();
    private final SharedPreferences preferences;

    private KeyValueStorage(Context context) {
        // Each instance opens the same named file, so every getInstance result sees the same
        // values.
        preferences = context.getSharedPreferences("key_value_storage", Context.MODE_PRIVATE);
    }

    public static KeyValueStorage getInstance(Context context) {
        return new KeyValueStorage(context);
    }

    public Optional<String> get(KeyType key) {
        // Empty when nothing was ever put under this key.
        return Optional.ofNullable(preferences.getString(key.name(), null));
    }

    public Optional<Map<String, String>> getMap(KeyType key) {
        // The anonymous TypeToken keeps the generic Map<String, String> type for Gson, which a
        // plain Map.class would lose.
        return get(key).map(json -> GSON.<Map<String, String>>fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType()));
    }

    public void put(KeyType key, String value) {
        // apply() writes to disk in the background; a read right after already sees the new value.
        preferences.edit().putString(key.name(), value).apply();
    }

    public void put(KeyType key, Map<String, String> value) {
        put(key, GSON.toJson(value));
    }
}
