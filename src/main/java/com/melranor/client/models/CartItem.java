package com.melranor.client.models;

import java.io.Serializable;

/**
 * One cart line; a count of 0 stands for a removed line.
 */
public class CartItem implements Serializable {
    public final ShopItem shopItem;
    public final int count;

    public CartItem(ShopItem shopItem, int count) {
        this.shopItem = shopItem;
        this.count = count;
    }

    public ShopItem getShopItem() {
        return shopItem;
    }
}
