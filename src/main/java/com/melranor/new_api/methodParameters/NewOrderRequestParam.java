/*
 * Argument for placing an order: the region it is placed in and the finished order.
 */
package com.melranor.new_api.methodParameters;

import com.melranor.new_api.models.Region;

public class NewOrderRequestParam {
    public final Region region;
    public final Order order;

    public NewOrderRequestParam(Region region, Order order) {
        this.region = region;
        this.order = order;
    }
}
