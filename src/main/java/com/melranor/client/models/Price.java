package com.melranor.client.models;

import java.io.Serializable;

import lombok.Getter;

/**
 * Current price and, on sale, the old one.
 */
public class Price implements Serializable {
    private double currentCost;
    /** Null when the item is not on sale. */
    @Getter
    private Double oldCost;

    public Price(double currentCost) {
        this(currentCost, null);
    }

    public Price(double currentCost, Double oldCost) {
        this.currentCost = currentCost;
        this.oldCost = oldCost;
    }

    public double getCurrentConst() {
        return currentCost;
    }
}
