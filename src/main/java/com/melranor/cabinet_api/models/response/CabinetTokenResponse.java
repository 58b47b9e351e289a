/*
 * Cabinet payload carrying an access token besides the inherited error.
 */
package com.melranor.cabinet_api.models.response;

import lombok.Getter;

@Getter
public class CabinetTokenResponse extends CabinetResponseData {
    private String accessToken;
}
