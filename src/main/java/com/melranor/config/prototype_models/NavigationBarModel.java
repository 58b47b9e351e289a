/*
 * Raw navigation-bar strings from the configuration, as read by Gson.
 */
package com.melranor.config.prototype_models;

public class NavigationBarModel {
    public String uiGravity;
    public String uiMode;
    public String uiIcon;
}
