package com.melranor.client.api;

import com.annimon.stream.function.Supplier;
import com.melranor.client.models.ShopItem;
import com.melranor.client.models.ShopResponse;
import com.melranor.client.models.Sorting;
import com.melranor.client.models.filters.FilteringFlag;
import com.melranor.new_api.Api;
import com.melranor.new_api.models.ShopInfo;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The shop data of the current region, fetched once per region and shared. The region id is read
 * again on every call, so a region change brings the new region's shop. Loads run on the io
 * scheduler, results arrive on the main thread; a failed load is tried again on the next call.
 */
public class ShopCache {
    private final ShopApiExecutor executor;
    private final Supplier<String> regionId;
    private String cachedRegionId;
    private Observable<ShopResponse> shop;

    public ShopCache(ShopApiExecutor executor, Supplier<String> regionId, Api api) {
        this.executor = executor;
        this.regionId = regionId;
    }

    private synchronized Observable<ShopResponse> shop() {
        String region = regionId.get();
        if (shop == null || !Objects.equals(region, cachedRegionId)) {
            cachedRegionId = region;
            shop = Observable.fromCallable(() -> executor.getShop(region))
                    .subscribeOn(Schedulers.io())
                    .doOnError(e -> invalidate())
                    .cache();
        }
        return shop.observeOn(AndroidSchedulers.mainThread());
    }

    private synchronized void invalidate() {
        shop = null;
    }

    public Observable<List<ShopItem>> getItems() {
        return shop().map(s -> s.items);
    }

    /** Fails with NoSuchElementException when the region's shop has no such item. */
    public Observable<ShopItem> getItem(String id) {
        return getItems().map(items -> {
            for (ShopItem item : items) {
                if (item.id.equals(id)) {
                    return item;
                }
            }
            throw new NoSuchElementException(id);
        });
    }

    public Observable<ShopInfo> getShopInfo() {
        return shop().map(s -> s.shopInfo);
    }

    public Observable<List<FilteringFlag>> getFilters() {
        return shop().map(s -> s.filters);
    }

    public Observable<List<Sorting>> getSortings() {
        return shop().map(s -> s.sortings);
    }
}
