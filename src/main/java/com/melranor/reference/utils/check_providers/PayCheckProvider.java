package com.melranor.reference.utils.check_providers;

import android.support.v4.app.FragmentActivity;

import com.melranor.client.models.SuccessOrderData;
import com.melranor.reference.fragments.order.OrderSuccessFragment;
import com.melranor.reference.utils.FragmentUtils;

/**
 * Watches the online payment page; on its result url it shows the success screen of the order.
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
        // getInstance reports the order to ReferenceApplication.onSuccessOrder (empties the cart)
        FragmentUtils.replace(activity, OrderSuccessFragment.getInstance(data), true);
        return true;
    }
}
