package com.melranor.cabinet_api;

/**
 * Keeps the cabinet session token; it is sent verbatim as the Authorization header.
 */
public interface AccessTokenHolder {
    String getAccessToken();

    void setAccessToken(String accessToken);

    void clearAccessToken();
}
