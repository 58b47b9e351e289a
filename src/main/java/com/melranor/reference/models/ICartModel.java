package com.melranor.reference.models;

import com.melranor.client.models.CartItem;
import com.melranor.client.models.ShopItem;

import java.util.List;

import rx.Observable;

/**
 * The shopping cart as the cart screens see it.
 */
public interface ICartModel {
    void addItem(ShopItem item);

    void removeItem(ShopItem item);

    void setQuantity(ShopItem item, int quantity);

    void deleteFromCart(ShopItem item);

    int quantity(String id);

    /**
     * A mutable copy: the cart list changes it.
     */
    List<CartItem> getCurrentItems();

    CartItem getItem(String id);

    /**
     * Replaces the cart's items by the given fresh ones with the same ids, keeping the quantities.
     */
    void updateItems(List<ShopItem> items);

    int totalQuantity();

    float totalCost();

    /**
     * What is still missing to the minimal order cost (0 when reached); one answer a call, for the cart as it is then.
     */
    Observable<Double> getRequiredPrice();

    Observable<Double> getMinimalPrice();
}
