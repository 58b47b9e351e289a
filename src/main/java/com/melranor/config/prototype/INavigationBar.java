/*
 * Describes a screen's navigation bar: whether the cart and filter controls are enabled, its
 * alignment (Gravity), its text and icon mode (Mode), and its colours and icon, which are resolved
 * against a Context.
 */
package com.melranor.config.prototype;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface INavigationBar {
    boolean uiCartEnabled();

    boolean uiFilterEnabled();

    @NonNull
    Gravity getGravity();

    @NonNull
    Mode getMode();

    int getColorBackground(Context context);

    int getColorText(Context context);

    @Nullable
    Integer getIconRes(Context context);

    enum Gravity {
        left, center, right
    }

    enum Mode {
        text, icon_text, icon
    }
}
