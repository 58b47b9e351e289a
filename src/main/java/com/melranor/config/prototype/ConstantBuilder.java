/*
 * Looks up Android resources by name in the app's own package through Resources.getIdentifier.
 * Each public method wraps the private find and adds its own fallback.
 */
package com.melranor.config.prototype;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

/**
 * Resolves configured names: a resource of that name in the app package first, else the fallback
 * (for texts: the configured text itself).
 */
public class ConstantBuilder {
    /**
     * Example: for name "logo" with no drawable of that name, or for a null name, the result is
     * fallbackRes.
     */
    public Integer getDrawableRes(String name, Context context, int fallbackRes) {
        Integer res = getNullableDrawableRes(name, context);
        return res != null ? res : fallbackRes;
    }

    @Nullable
    public Integer getNullableDrawableRes(String name, Context context) {
        return find(name, "drawable", context);
    }

    /**
     * A configured value that is not a resource name is shown as written. For example, "Menu"
     * returns "Menu" when no string resource named Menu exists.
     */
    public String getString(String keyOrText, Context context) {
        return getOptString(keyOrText, context, keyOrText);
    }

    public String getOptString(String key, Context context, String fallback) {
        Integer res = find(key, "string", context);
        return res != null ? context.getString(res) : fallback;
    }

    /**
     * Returns the resolved colour value as an ARGB int, not the resource id as the drawable
     * methods do, and null when nothing matches.
     */
    @Nullable
    public Integer getColorForName(Context context, String colorName) {
        Integer res = find(colorName, "color", context);
        return res != null ? ContextCompat.getColor(context, res) : null;
    }

    @Nullable
    private static Integer find(String name, String type, Context context) {
        if (name == null) {
            return null;
        }
        // getIdentifier returns 0 when no resource matches, and mapping that to null lets each
        // caller choose its own fallback.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id != 0 ? id : null;
    }
}
