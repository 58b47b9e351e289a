package com.melranor.client.models;

import java.io.Serializable;

import lombok.Getter;

/**
 * One cart line; a count of 0 stands for a removed line.
 */
public class CartItem implements Serializable {
    @Getter
    public final ShopItem shopItem;
    public final int count;

    public CartItem(ShopItem shopItem, int count) {
        this.shopItem = shopItem;
        this.count = count;
    }
}
