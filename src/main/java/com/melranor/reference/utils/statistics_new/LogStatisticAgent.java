// The analytics services are not here: this plain agent writes the statistics events to android.util.Log.
package com.melranor.reference.utils.statistics_new;

import android.content.Context;
import android.util.Log;

import com.melranor.client.models.CartItem;
import com.melranor.client.models.SuccessOrderData;

/**
 * Agent that writes each event as one info line under the Statistics tag.
 */
public class LogStatisticAgent extends StatisticAgent {

    public static final String TAG = "Statistics";

    @Override
    public void onStart(Context appContext) {
        Log.i(TAG, "start " + appContext.getPackageName());
    }

    @Override
    public void onPageOpen(String pageName) {
        Log.i(TAG, "page " + pageName);
    }

    @Override
    public void onMakeOrder(SuccessOrderData order, CartItem[] items) {
        // The line starts with the order id and cost, then adds one id-x-count pair per item, e.g.
        // " 5x2 9x1" for item 5 twice and item 9 once.
        StringBuilder line = new StringBuilder("order ").append(order.getId()).append(" cost ").append(order.getCost());
        // An empty items array leaves only the order id and cost in the line.
        for (CartItem item : items) {
            line.append(' ').append(item.shopItem.id).append('x').append(item.count);
        }
        Log.i(TAG, line.toString());
    }
}
