package com.melranor.cabinet_api.models.response;

import com.melranor.client.models.ShopItemCounted;

import java.util.List;

import lombok.Getter;

/**
 * An order of the logged-in user as the cabinet lists it.
 */
@Getter
public class Order {
    private String id;
    private String status;
    private double totalCost;
    private String deliveryType;
    private List<ShopItemCounted> items;
}
