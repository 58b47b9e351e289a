/*
 * Gson targets for left-menu entries; LeftMenuItemConverter chooses Cell or Header from the "type"
 * value.
 */
package com.melranor.config.prototype_models;

public class LeftMenuItem {
    public Type type;

    public enum Type {
        cell, header
    }

    public static class Cell extends LeftMenuItem {
        public String title;
        public String actionType;
        public String image;
        public String actionData;
    }

    public static class Header extends LeftMenuItem {
        public String title;
    }
}
