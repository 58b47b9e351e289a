package com.melranor.config.prototype_models;

import java.util.List;

/**
 * Texts are string resource names or plain text (see ConstantBuilder).
 */
public class LeftMenuModel {
    public String changeRegionIcon;
    public String changeRegionEmpty;
    public String changeRegionTitleLoading;
    public String changeRegionDialogTitle;
    public String changeRegionDialogMessage;
    public String changeRegionDialogOk;
    public String changeRegionDialogCancel;
    public String searchHintText;
    public List<LeftMenuItem> menuItems;
}
