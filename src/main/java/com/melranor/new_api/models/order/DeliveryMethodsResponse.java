package com.melranor.new_api.models.order;

/**
 * Inputs every order needs, and the delivery methods of the region.
 */
public class DeliveryMethodsResponse {
    public Field[] staticFields;
    public DeliveryMethod[] methods;
}
