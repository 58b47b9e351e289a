package com.melranor.client.models;

import java.io.Serializable;

/**
 * An item of a past order: the price it was paid at and how many were bought.
 */
public class ShopItemCounted implements Serializable {
    public String id;
    public double price;
    public int itemsCount;
}
