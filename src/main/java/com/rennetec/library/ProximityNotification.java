package com.rennetec.library;

import java.io.Serializable;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/**
 * What is handed to ProximityActivity or to the configured notification service.
 */
@Getter
@Setter
public class ProximityNotification implements Serializable {

    private final String title;
    private final String text;
    private Event event;
    private ProximityObject object;
    private UUID uuid;
    private int state;

    public ProximityNotification(String title, String text) {
        this.title = title;
        this.text = text;
    }
}
