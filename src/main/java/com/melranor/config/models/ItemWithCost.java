package com.melranor.config.models;

/**
 * Card data of a shop item; cost and oldCost are already formatted, oldCost is null without a sale.
 */
public interface ItemWithCost {
    String cost();

    String iconUrl();

    String name();

    String oldCost();
}
