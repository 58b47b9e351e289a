package com.melranor.reference.utils.check_providers;

import android.support.v4.app.FragmentActivity;

import com.melranor.client.models.SuccessOrderData;
import com.melranor.reference.R;
import com.melranor.reference.fragments.order.OrderSuccessFragment;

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
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_placeholder, OrderSuccessFragment.getInstance(data))
                .addToBackStack("")
                .commit();
        return true;
    }
}
