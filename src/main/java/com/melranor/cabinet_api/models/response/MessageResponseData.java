/*
 * A Serializable payload with an optional free-form message and an optional list of per-field
 * errors, each pairing a field id with its error message, all exposed through Lombok getters.
 */
package com.melranor.cabinet_api.models.response;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

@Getter
public class MessageResponseData extends CabinetResponseData implements Serializable {
    @Nullable
    private List<ResponseErrors> errors;
    @Nullable
    private String message;

    /**
     * An inner, non-static class, so each ResponseErrors instance belongs to an enclosing
     * MessageResponseData.
     */
    @Getter
    public class ResponseErrors {
        @Nullable
        private String fieldId;
        @Nullable
        private String errorMessage;
    }
}
