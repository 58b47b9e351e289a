package com.melranor.new_api.models;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    /** Null when orders have no minimum. */
    public Double minOrderCost;
}
