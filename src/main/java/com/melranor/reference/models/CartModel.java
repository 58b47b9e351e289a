/*
 * Implements ICartModel by delegating to a ShoppingCart and a ShopCache. Every quantity change
 * goes through cart.setQuantity, with add and remove computed from the current count. The minimal
 * order price comes from the shop info the ShopCache emits, mapped by MinimalPriceMapper.
 */
package com.melranor.reference.models;

import com.annimon.stream.Stream;
import com.melranor.client.api.ShopCache;
import com.melranor.client.models.CartItem;
import com.melranor.client.models.ShopItem;
import com.melranor.client.models.ShoppingCart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * ICartModel over the persistent ShoppingCart; the minimal order cost comes from the shop info.
 */
public class CartModel implements ICartModel {
    private final ShoppingCart cart;
    private final ShopCache shopCache;

    public CartModel(ShoppingCart cart, ShopCache shopCache) {
        this.cart = cart;
        this.shopCache = shopCache;
    }

    @Override
    public void addItem(ShopItem item) {
        // Read, then write: e.g. a count of 2 becomes 3; removeItem below does the same with minus
        // one.
        cart.setQuantity(item, cart.quantity(item.id) + 1);
    }

    @Override
    public void removeItem(ShopItem item) {
        cart.setQuantity(item, cart.quantity(item.id) - 1);
    }

    @Override
    public void setQuantity(ShopItem item, int quantity) {
        cart.setQuantity(item, quantity);
    }

    @Override
    public void deleteFromCart(ShopItem item) {
        cart.setQuantity(item, 0);
    }

    @Override
    public int quantity(String id) {
        return cart.quantity(id);
    }

    @Override
    public List<CartItem> getCurrentItems() {
        // Copies the cart's array into a new ArrayList, so callers can change the list without
        // touching the array.
        return new ArrayList<>(Arrays.asList(cart.getItems()));
    }

    /**
     * Null when the item is not in the cart.
     */
    @Override
    public CartItem getItem(String id) {
        // Linear search by shopItem id; the first match wins.
        return Stream.of(cart.getItems()).filter(item -> item.shopItem.id.equals(id)).findFirst().orElse(null);
    }

    @Override
    public void updateItems(List<ShopItem> items) {
        cart.replaceItems(items);
    }

    @Override
    public int totalQuantity() {
        return cart.getItemsCount();
    }

    @Override
    public float totalCost() {
        return cart.getItemsCost();
    }

    @Override
    public Observable<Double> getRequiredPrice() {
        // E.g. a minimal price of 500 with 320 in the cart gives 180, and 600 in the cart gives 0;
        // the cart cost is read when the shop info arrives.
        return fromMinimalPrice(minimal -> Math.max(0d, minimal - cart.getItemsCost()));
    }

    @Override
    public Observable<Double> getMinimalPrice() {
        return fromMinimalPrice(minimal -> minimal);
    }

    private Observable<Double> fromMinimalPrice(Func1<Double, Double> price) {
        // Both prices share this chain: shop info, then MinimalPriceMapper, then the caller's
        // function.
        return shopCache.getShopInfo().map(MinimalPriceMapper.INSTANCE).map(price);
    }
}
