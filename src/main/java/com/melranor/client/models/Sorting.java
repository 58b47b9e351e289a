package com.melranor.client.models;

/**
 * A catalog order; key names the ShopItem.sorting value to sort by.
 */
public class Sorting {
    private String key;
    private String title;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
