/*
 * One line of a placed order. Unlike Order.Item, its ShopItem is not transient, so it is
 * serialized along with id and count.
 */
package com.melranor.new_api.models.order;

import com.melranor.client.models.ShopItem;

import java.io.Serializable;

public class OrderItem implements Serializable {
    public final String id;
    public final int count;
    public final ShopItem shopItem;

    public OrderItem(String id, int count, ShopItem shopItem) {
        this.id = id;
        this.count = count;
        this.shopItem = shopItem;
    }
}
