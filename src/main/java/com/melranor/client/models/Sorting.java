package com.melranor.client.models;

import lombok.Getter;

/**
 * A catalog order; key names the ShopItem.sorting value to sort by.
 */
@Getter
public class Sorting {
    private String key;
    private String title;
}
