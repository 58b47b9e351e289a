/*
 * Cabinet payload listing the user's orders besides the inherited error.
 */
package com.melranor.cabinet_api.models.response;

import java.util.List;

import lombok.Getter;

@Getter
public class OrdersResponse extends CabinetResponseData {
    private List<Order> items;
}
