package com.melranor.new_api.models.order;

import lombok.Getter;

/**
 * A checkout input asked by the server; type is text, phone or email.
 */
@Getter
public class Field {
    private String id;
    private String title;
    private boolean required;
    private String type;

    /** The key the value is sent under. */
    public String getIdOrTitle() {
        return id != null ? id : title;
    }
}
