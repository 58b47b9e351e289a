package com.melranor.new_api.models.order;

import lombok.Getter;

/**
 * The accepted order: its number, the cost the server counted and, for online payment, the
 * payment page.
 */
@Getter
public class NewOrderResponse {
    private String num;
    private float serverCost;
    private String link;
}
