/*
 * Cabinet registration payload: an access token and a list of per-field errors, each naming a
 * field id and its message.
 */
package com.melranor.cabinet_api.models.response;

import java.util.List;

import lombok.Getter;

@Getter
public class RegistrationResponse extends CabinetResponseData {
    private String accessToken;
    private List<Error> errors;

    @Getter
    public static class Error {
        private String fieldId;
        private String errorMessage;
    }
}
