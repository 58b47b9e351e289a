/*
 * Holds an order while the checkout screens build it. Each setter stores one value and returns the
 * same Order, so calls can be chained. Only price and items have getters, generated by Lombok.
 * Fields never set keep their Java defaults.
 */
package com.melranor.new_api.methodParameters;

import com.melranor.client.models.ShopItem;
import com.melranor.new_api.models.order.OrderPayment;

import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * The order sent to the server, filled step by step through the chained setters.
 */
public class Order {
    /**
     * Until a setter runs, reference fields stay null and number fields stay 0.
     */
    private String orderId;
    private String deliveryType;
    private Map<String, String> orderInfo;
    private double bonusesUsed;
    private OrderPayment paymentType;
    private List<Map<String, String>> deliveryInfo;
    private String pointId;
    @Getter
    private float price;
    @Getter
    private Item[] items;

    public Order setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public Order setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
        return this;
    }

    public Order setOrderInfo(Map<String, String> orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public Order setBonusesUsed(double bonusesUsed) {
        this.bonusesUsed = bonusesUsed;
        return this;
    }

    public Order setPaymentType(OrderPayment paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public Order setDeliveryInfo(List<Map<String, String>> deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
        return this;
    }

    public Order setPointId(String pointId) {
        this.pointId = pointId;
        return this;
    }

    public Order setPrice(float price) {
        this.price = price;
        return this;
    }

    /**
     * Stores the caller's array itself, so later writes into that array show up in the order.
     */
    public Order setItems(Item[] items) {
        this.items = items;
        return this;
    }

    /**
     * One ordered line; shopItemCache stays on the device for the success screen.
     */
    public static class Item {
        public final String id;
        public final int count;
        /**
         * Being transient, this field is skipped by Gson and by Java serialization. Only id and
         * count are sent, and an Item read back has a null shopItemCache.
         */
        public final transient ShopItem shopItemCache;

        public Item(String id, int count, ShopItem shopItemCache) {
            this.id = id;
            this.count = count;
            this.shopItemCache = shopItemCache;
        }
    }
}
