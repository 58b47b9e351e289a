package com.melranor.reference.utils.statistics_new;

import com.melranor.client.models.CartItem;
import com.melranor.client.models.SuccessOrderData;

/**
 * The statistics events Events hands to every agent.
 */
public interface EventReceiver {

    void onPageOpen(String pageName);

    void onMakeOrder(SuccessOrderData order, CartItem[] items);
}
