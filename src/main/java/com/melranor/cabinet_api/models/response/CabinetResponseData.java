package com.melranor.cabinet_api.models.response;

import java.io.Serializable;

import lombok.Getter;

/**
 * Payload of a cabinet answer; a payload-level error message marks it failed.
 */
@Getter
public class CabinetResponseData implements Serializable {
    private String error;

    public boolean hasError() {
        return error != null;
    }
}
