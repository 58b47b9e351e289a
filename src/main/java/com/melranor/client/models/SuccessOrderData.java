/*
 * Holds an order the server accepted: the id, cost and status are fixed at construction, while the
 * contact fields, the time and the item counts are set afterwards through setters. Through IOrder,
 * it exposes only the id and an optional date.
 */
package com.melranor.client.models;

import com.annimon.stream.Optional;
import com.melranor.new_api.models.order.IOrder;
import com.melranor.new_api.models.order.OrderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * An order the server accepted, for the success screen and statistics. userData holds the contact
 * fields the user typed.
 */
public class SuccessOrderData implements IOrder {
    private final String orderId;
    @Getter
    private final float cost;
    private final String status;
    private HashMap<String, String> userData;
    private Long time;
    private ArrayList<OrderItem> itemCounts;

    public SuccessOrderData(String orderId, float cost, String status) {
        this.orderId = orderId;
        this.cost = cost;
        this.status = status;
    }

    public void setUserData(Map<String, String> userData) {
        // The map is copied into a new HashMap, so later changes to the caller's map don't reach
        // the order.
        this.userData = new HashMap<>(userData);
    }

    /**
     * Stored as a boxed Long, so a time that was never set stays null and getDate gives an empty
     * Optional.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setItemCounts(List<OrderItem> itemCounts) {
        // The list is copied, so the order keeps the items as they were when passed in.
        this.itemCounts = new ArrayList<>(itemCounts);
    }

    @Override
    public String getId() {
        return orderId;
    }

    @Override
    public Optional<Long> getDate() {
        return Optional.ofNullable(time);
    }
}
