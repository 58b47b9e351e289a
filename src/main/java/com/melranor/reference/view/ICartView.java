/*
 * Callbacks through which the cart presenter renders items, totals and the minimum-order notice,
 * asks before a delete and closes the screen.
 */
package com.melranor.reference.view;

import com.annimon.stream.function.Consumer;
import com.melranor.client.models.CartItem;
import com.melranor.client.models.ShopItem;

import java.util.List;

/**
 * The cart screen as the presenter drives it.
 */
public interface ICartView {
    void showProducts(List<CartItem> cartItems);

    void showInfo(float totalCost, int totalProducts);

    void showEmptyCart();

    /**
     * The view reports the user's decision back through the consumer instead of returning it.
     */
    void askForDelete(ShopItem item, Consumer<Boolean> answer);

    void updateItem(CartItem item);

    void exit();

    /**
     * When show is false the required and minimal values need not be shown.
     */
    void showMinOrderCost(boolean show, double required, double minimalOrderPrice);
}
