package com.melranor.new_api.models.order;

import java.util.List;

import lombok.Getter;

@Getter
public class DeliveryMethod {
    private String id;
    private String title;
    private float deliveryCost;
    /** Extra inputs of this method; may be null. */
    private Field[] fields;
    private List<OrderPayment> paymentTypes;
}
