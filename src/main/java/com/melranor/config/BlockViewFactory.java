/*
 * Turns screen block models into views. A banner becomes a BannerView; any other block is treated
 * as a collection and becomes a horizontal list of item cards. A collection's items are loaded by
 * id through the new Api for the current region, then mapped to cost cards whose taps open the
 * product.
 */
package com.melranor.config;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Stream;
import com.melranor.client.models.Action;
import com.melranor.client.models.ActionType;
import com.melranor.config.block_models.BannerModel;
import com.melranor.config.block_models.BlockModel;
import com.melranor.config.block_models.CollectionViewModel;
import com.melranor.config.common.ConfigUtils;
import com.melranor.config.common.ImageUtil;
import com.melranor.config.commonviews.BannerView;
import com.melranor.config.commonviews.collection_view_items.ItemWithCostItemSupport;
import com.melranor.config.models.ItemWithCost;
import com.melranor.new_api.Api;
import com.melranor.new_api.methodParameters.GetItemsByIdsParam;
import com.melranor.new_api.methodParameters.RegionModelParam;
import com.melranor.new_api.models.ShopItemSerializable;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.utils.FragmentActionHandler;
import com.melranor.reference.utils.ShopDataStorage;

import java.util.List;

import javax.inject.Inject;

/**
 * Builds the views of screen blocks.
 */
public class BlockViewFactory {
    @Inject
    ImageUtil imageUtil;
    private final FragmentActivity activity;

    public BlockViewFactory(FragmentActivity activity) {
        this.activity = activity;
        // The application's injector fills the @Inject fields here, so imageUtil is set by the
        // time the constructor returns.
        ReferenceApplication.getInstance().getInjector().inject(this);
    }

    public View create(BlockModel block) {
        // Any block that is not a BannerModel must be a CollectionViewModel; otherwise the cast
        // throws ClassCastException.
        return block instanceof BannerModel ? new BannerView(activity, (BannerModel) block)
                : collection((CollectionViewModel) block);
    }

    /**
     * A row of item cards, filled when the items arrive; a tap opens the product.
     */
    private View collection(CollectionViewModel model) {
        RecyclerView list = new RecyclerView(activity);
        // Full width and the height of its content; the layout manager below makes it scroll
        // horizontally.
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The list is returned at once with no adapter and gets one when the answer arrives; if
        // there is no current region, the region param gets null; a failed load is only logged, so
        // the list stays empty.
        Api.getInstance().getItemsByIds(new GetItemsByIdsParam(model.items),
                new RegionModelParam(ShopDataStorage.getInstance().getCurrentRegion().orElse(null)))
                .subscribe(response -> {
                    List<ShopItemSerializable> items = response.items;
                    // Cards and taps share positions: the card at position p shows items[p], and a
                    // tap at p opens the product with items[p]'s id.
                    list.setAdapter(ItemWithCostItemSupport.get(model).adapter(
                            Stream.of(items).map(BlockViewFactory::card).toList(),
                            position -> FragmentActionHandler.doAction(activity,
                                    new Action(ActionType.OPEN_PRODUCT, items.get(position).id))));
                }, e -> Log.e("BlockViewFactory", "items of a collection", e));
        return list;
    }

    /**
     * Adapts a loaded item to the card interface; each method reads the item when it is called,
     * not when the card is created.
     */
    private static ItemWithCost card(ShopItemSerializable item) {
        return new ItemWithCost() {
            @Override
            public String cost() {
                return ConfigUtils.formatCurrency(item.getPrice());
            }

            @Override
            public String iconUrl() {
                return item.icon.defaultIcon;
            }

            @Override
            public String name() {
                return item.title;
            }

            @Override
            public String oldCost() {
                // Without an old price, this gives null instead of a formatted text.
                return item.getOldPrice().map(ConfigUtils::formatCurrency).orElse(null);
            }
        };
    }
}
