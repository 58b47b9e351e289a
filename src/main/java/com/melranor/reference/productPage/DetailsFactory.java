package com.melranor.reference.productPage;

import com.melranor.client.models.ShopItem;
import com.melranor.reference.activity.MainDashboardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the details blocks a product has.
 */
public class DetailsFactory {

    /**
     * Blocks that follow the host fragment's pause, resume and destroy.
     */
    public interface DetailsLifeCycle {
        void onPause();

        void onDestroy();

        void onResume();
    }

    public static List<ProductDetailsBase> create(MainDashboardActivity activity, ShopItem item) {
        List<ProductDetailsBase> blocks = new ArrayList<>();
        if (item.getDescription().isPresent()) {
            blocks.add(new WebViewDescriptionDetails(activity, item));
        }
        return blocks;
    }
}
