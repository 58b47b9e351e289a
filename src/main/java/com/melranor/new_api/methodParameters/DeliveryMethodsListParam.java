/*
 * Request argument pairing the order being built with the region whose delivery methods are
 * wanted.
 */
package com.melranor.new_api.methodParameters;

import com.melranor.new_api.models.Region;

public class DeliveryMethodsListParam {
    public final Order order;
    public final Region region;

    public DeliveryMethodsListParam(Order order, Region region) {
        this.order = order;
        this.region = region;
    }
}
