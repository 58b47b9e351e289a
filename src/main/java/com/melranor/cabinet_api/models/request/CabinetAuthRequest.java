/*
 * Holds a cabinet login request: the user's credentials, the app id, platform, locale, push token
 * and region, and the saved phone and email, all fixed at construction.
 */
package com.melranor.cabinet_api.models.request;

public class CabinetAuthRequest {
    private final String username;
    private final String password;
    private final String appId;
    private final String platform;
    private final String locale;
    private final String pushToken;
    private final String regionId;
    private final String savedPhone;
    private final String savedEmail;

    /**
     * Arguments are stored as given, in parameter order; none is checked, so a null value stays
     * null.
     */
    public CabinetAuthRequest(String username, String password, String appId, String platform, String locale,
                              String pushToken, String regionId, String savedPhone, String savedEmail) {
        this.username = username;
        this.password = password;
        this.appId = appId;
        this.platform = platform;
        this.locale = locale;
        this.pushToken = pushToken;
        this.regionId = regionId;
        this.savedPhone = savedPhone;
        this.savedEmail = savedEmail;
    }
}
