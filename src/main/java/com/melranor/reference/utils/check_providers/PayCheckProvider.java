package com.melranor.reference.utils.check_providers;

import android.support.v4.app.FragmentActivity;

import com.melranor.client.models.SuccessOrderData;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.fragments.order.OrderSuccessFragment;
import com.melranor.reference.utils.FragmentUtils;
import com.melranor.reference.utils.statistics_new.Events;

/**
 * Watches the online payment page; on its result url it reports the order and shows its success screen.
 */
public class PayCheckProvider implements CheckProvider {
    private final SuccessOrderData data;

    public PayCheckProvider(SuccessOrderData data) {
        this.data = data;
    }

    @Override
    public boolean check(String url, FragmentActivity activity) {
        if (!url.contains("/result")) {
            return false;
        }
        // Reported with the cart's items as the cart reports a cash order; getInstance then empties the cart.
        Events.get(activity).order().onMakeOrder(data, ReferenceApplication.getInstance().getCart().getItems());
        FragmentUtils.replace(activity, OrderSuccessFragment.getInstance(data), true);
        return true;
    }
}
