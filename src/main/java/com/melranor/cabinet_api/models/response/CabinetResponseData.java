package com.melranor.cabinet_api.models.response;

import java.io.Serializable;

/**
 * Payload of a cabinet answer; a payload-level error message marks it failed.
 */
public class CabinetResponseData implements Serializable {
    private String error;

    public boolean hasError() {
        return error != null;
    }

    public String getError() {
        return error;
    }
}
