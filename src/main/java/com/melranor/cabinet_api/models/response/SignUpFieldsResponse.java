/*
 * Cabinet payload listing the sign-up form fields besides the inherited error.
 */
package com.melranor.cabinet_api.models.response;

import java.util.List;

import lombok.Getter;

@Getter
public class SignUpFieldsResponse extends CabinetResponseData {
    private List<SignUpField> fields;
}
