/*
 * Pairs a cabinet response status with a message text; both are set once in the constructor and
 * only read through getters.
 */
package com.melranor.cabinet_api.models.error;

import com.melranor.cabinet_api.models.response.CabinetResponse;

import lombok.Getter;

@Getter
public class CabinetError {
    private CabinetResponse.ResponseStatus status;
    private String message;

    public CabinetError(CabinetResponse.ResponseStatus status, String message) {
        this.status = status;
        this.message = message;
    }
}
