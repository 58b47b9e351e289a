package com.melranor.new_api.models;

import com.annimon.stream.Optional;

import java.io.Serializable;

import lombok.Getter;

/**
 * An item as the new Api sends it. cost is not sent: screens put their own figure there, e.g. the
 * price an order was paid at.
 */
public class ShopItemSerializable implements Serializable {
    public String id;
    public String title;
    public String url;
    @Getter
    public double price;
    public Icon icon;
    public double cost;
    private Double oldPrice;

    public Optional<Double> getOldPrice() {
        return Optional.ofNullable(oldPrice);
    }

    public static class Icon implements Serializable {
        public String defaultIcon;
    }
}
