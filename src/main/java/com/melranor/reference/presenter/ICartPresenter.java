/*
 * Cart actions a cart view reports to its presenter: adding, removing, setting an amount or
 * deleting an item, attaching the view once its UI exists, and handling a successful order.
 */
package com.melranor.reference.presenter;

import android.support.v4.app.FragmentActivity;

import com.melranor.client.models.ShopItem;
import com.melranor.client.models.SuccessOrderData;
import com.melranor.reference.view.ICartView;

public interface ICartPresenter {
    void onAddToCart(ShopItem item);

    void onRemoveFromCart(ShopItem item);

    void onSetAmount(ShopItem item, int amount);

    void onUiCreated(ICartView cartView);

    void onDeleteFromCart(ShopItem shopItem);

    void onSuccessOrderCallback(FragmentActivity activity, SuccessOrderData orderData);
}
