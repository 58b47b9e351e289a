package com.melranor.client.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The cart, in the order items were added. Every change is saved (so the cart survives restarts)
 * and announced through changes().
 */
public class ShoppingCart {
    private static final String KEY = "items";
    private final Gson gson = new Gson();
    private final SharedPreferences preferences;
    private final Map<String, CartItem> items = new LinkedHashMap<>();
    private final BehaviorSubject<ShoppingCart> changes;

    public ShoppingCart(Context context) {
        preferences = context.getSharedPreferences("shopping_cart", Context.MODE_PRIVATE);
        String json = preferences.getString(KEY, null);
        if (json != null) {
            for (CartItem item : gson.fromJson(json, CartItem[].class)) {
                items.put(item.shopItem.id, item);
            }
        }
        changes = BehaviorSubject.create(this);
    }

    /** Emits the cart now and after every change. */
    public Observable<ShoppingCart> changes() {
        return changes.asObservable();
    }

    public synchronized CartItem[] getItems() {
        return items.values().toArray(new CartItem[0]);
    }

    /** Number of pieces, e.g. 2 teas and 1 cup give 3. */
    public synchronized int getItemsCount() {
        int count = 0;
        for (CartItem item : items.values()) {
            count += item.count;
        }
        return count;
    }

    public synchronized float getItemsCost() {
        double cost = 0;
        for (CartItem item : items.values()) {
            cost += item.count * item.shopItem.cost.getCurrentConst();
        }
        return (float) cost;
    }

    public synchronized int quantity(String id) {
        CartItem item = items.get(id);
        return item == null ? 0 : item.count;
    }

    /** A count of 0 or less removes the item. */
    public void setQuantity(ShopItem item, int count) {
        synchronized (this) {
            if (count <= 0) {
                items.remove(item.id);
            } else {
                items.put(item.id, new CartItem(item, count));
            }
        }
        changed();
    }

    /** Takes fresh data of items already in the cart; counts stay, other items are ignored. */
    public void replaceItems(List<ShopItem> fresh) {
        synchronized (this) {
            for (ShopItem item : fresh) {
                CartItem old = items.get(item.id);
                if (old != null) {
                    items.put(item.id, new CartItem(item, old.count));
                }
            }
        }
        changed();
    }

    public void clear() {
        synchronized (this) {
            items.clear();
        }
        changed();
    }

    private void changed() {
        String json;
        synchronized (this) {
            json = gson.toJson(new ArrayList<>(items.values()));
        }
        preferences.edit().putString(KEY, json).apply();
        changes.onNext(this);
    }
}
