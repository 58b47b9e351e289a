package com.melranor.client.models;

import com.melranor.client.models.filters.FilteringFlag;
import com.melranor.new_api.models.ShopInfo;

import java.util.List;

/**
 * Everything the catalog of one region needs, as the old shop API sends it.
 */
public class ShopResponse {
    public ShopInfo shopInfo;
    public List<Sorting> sortings;
    public List<FilteringFlag> filters;
    public List<ShopItem> items;
}
