package com.melranor.new_api.models.order;

import com.annimon.stream.Optional;

import java.io.Serializable;

public interface IOrder extends Serializable {
    String getId();

    /** When the order was made, epoch milliseconds. */
    Optional<Long> getDate();

    float getCost();
}
