/*
 * Server answer to an item request: the list of items it returned.
 */
package com.melranor.new_api.models;

import java.util.List;

public class ShopItemsResponse {
    public List<ShopItemSerializable> items;
}
