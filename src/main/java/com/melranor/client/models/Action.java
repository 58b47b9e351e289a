package com.melranor.client.models;

import java.io.Serializable;

/**
 * Something the user asked for (open a product, a url, a screen); data is its argument, e.g. the
 * product id or the url.
 */
public class Action implements Serializable {
    public final ActionType type;
    public final String data;
    public final String title;

    public Action(ActionType type, String data) {
        this(type, data, null);
    }

    public Action(ActionType type, String data, String title) {
        this.type = type;
        this.data = data;
        this.title = title;
    }
}
