package com.melranor.reference.productPage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melranor.client.models.ShopItem;
import com.melranor.reference.activity.MainDashboardActivity;

/**
 * One details block of the product page: a wrapper the subclass fills with its content.
 */
public abstract class ProductDetailsBase {
    protected final MainDashboardActivity activity;
    protected final ShopItem shopItem;

    protected ProductDetailsBase(MainDashboardActivity context, DetailsType type, ShopItem shopItem) {
        this.activity = context;
        this.shopItem = shopItem;
    }

    /**
     * Builds the block and adds it to parent.
     */
    public void addTo(ViewGroup parent) {
        FrameLayout wrapper = new FrameLayout(activity);
        parent.addView(wrapper);
        fillContentWrapper(LayoutInflater.from(activity), wrapper);
    }

    protected abstract View fillContentWrapper(LayoutInflater inflater, ViewGroup contentWrapper);
}
