/*
 * Read access to the left menu's colours, background image, region texts, search hint and items.
 * Each getter takes a Context because values are resolved from resources by name.
 */
package com.melranor.config.prototype;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.List;

public interface ILeftMenu {
    int getBackgroundColor(Context context);

    @Nullable
    Integer getBackgroundImageRes(Context context);

    String getLeftMenuBackgroundName(Context context);

    int getTextPrimaryColor(Context context);

    int getTextSecondaryColor(Context context);

    Integer getRegionIconRes(Context context);

    String getRegionEmpty(Context context);

    String getRegionLoading(Context context);

    String getRegionDialogTitle(Context context);

    String getRegionDialogMessage(Context context);

    String getRegionDialogOk(Context context);

    String getRegionDialogCancel(Context context);

    String searchHintText(Context context);

    /**
     * Items are Cell or Header variants of ILeftMenuItem, and callers tell them apart by type().
     */
    List<ILeftMenuItem> getItems(Context context);
}
