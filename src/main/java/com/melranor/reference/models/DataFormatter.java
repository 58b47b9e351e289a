package com.melranor.reference.models;

import com.melranor.config.common.ConfigUtils;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;

/**
 * Cart texts: "Items: 3", "120.00 ₽".
 */
public class DataFormatter {
    public String formatQuantity(int quantity) {
        return ReferenceApplication.getInstance().getString(R.string.items) + quantity;
    }

    /**
     * Empty for no cost (an item without an old price).
     */
    public String formatCost(Number cost) {
        return cost == null ? "" : ConfigUtils.formatCurrency(cost.doubleValue());
    }
}
