/*
 * Supplies the base endpoint and the relative path of each cabinet request that CabinetApi makes.
 */
package com.melranor.cabinet_api;

public interface CabinetUrlsHolder {

    String getBaseUrl();

    String getAuthorizationUrl();

    String getRegistrationUrl();

    String getOrdersUrl();

    String getLogOutUrl();

    String getProfileUrl();

    String getResetPasswordUrl();

    String getRegFieldsUrl();

    String getResetPasswordFieldsUrl();
}
