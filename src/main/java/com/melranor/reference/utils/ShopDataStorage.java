/*
 * Lazily builds one shared instance from a single JSON string in the shop_data preferences and
 * writes the whole object back as JSON. getInstance parses the stored JSON with Gson, or "{}" when
 * nothing has been saved yet. The region and token setters save at once. setProfileInfo only
 * changes memory, so the profile reaches storage on the next trySave, for example through another
 * setter.
 */
package com.melranor.reference.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.melranor.cabinet_api.models.response.CabinetProfileResponse;
import com.melranor.new_api.models.Region;
import com.melranor.reference.ReferenceApplication;

/**
 * Shop and session state kept between launches: the region, the cabinet token and the profile.
 */
public class ShopDataStorage {
    /**
     * Gson skips static fields, so only the three instance fields below go into the saved JSON.
     */
    private static final Gson GSON = new Gson();
    private static ShopDataStorage instance;

    private Region currentRegion;
    private String profileAccessToken;
    private CabinetProfileResponse profileInfo;

    public static synchronized ShopDataStorage getInstance() {
        if (instance == null) {
            // With the "{}" default, Gson yields an instance whose fields are all null, so there
            // is no region, token or profile.
            instance = GSON.fromJson(preferences().getString("data", "{}"), ShopDataStorage.class);
        }
        return instance;
    }

    public static String getRegionId() {
        // Null when no region has been chosen.
        return getInstance().getCurrentRegion().map(Region::getId).orElse(null);
    }

    private static SharedPreferences preferences() {
        return ReferenceApplication.getInstance().getSharedPreferences("shop_data", Context.MODE_PRIVATE);
    }

    public Optional<Region> getCurrentRegion() {
        return Optional.ofNullable(currentRegion);
    }

    public void setCurrentRegion(Region region) {
        currentRegion = region;
        trySave();
    }

    public String getProfileAccessToken() {
        return profileAccessToken;
    }

    public void setProfileAccessToken(String token) {
        profileAccessToken = token;
        trySave();
    }

    public CabinetProfileResponse getProfileInfo() {
        return profileInfo;
    }

    public void setProfileInfo(CabinetProfileResponse profile) {
        profileInfo = profile;
    }

    /**
     * Serializes every instance field, so a profile set earlier with setProfileInfo is saved here
     * too.
     */
    public void trySave() {
        preferences().edit().putString("data", GSON.toJson(this)).apply();
    }
}
