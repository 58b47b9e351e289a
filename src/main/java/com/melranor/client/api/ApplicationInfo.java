/*
 * Carries a fixed set of application, build, install and device identifiers, plus a debug flag.
 * All of them are supplied once to the constructor and kept in public final fields. Three of them
 * are also exposed through getters.
 */
package com.melranor.client.api;

public class ApplicationInfo {

    public final String appVersion;
    public final String appId;
    public final String buildId;
    public final String codeRevision;
    public final String platformName;
    public final String protocolVersion;
    public final String apiKey;
    public final String installId;
    public final String deviceId;
    public final boolean isDebug;

    /**
     * Arguments are assigned in exactly this order, so swapping two adjacent String parameters at
     * a call site compiles silently.
     */
    public ApplicationInfo(String appVersion, String appId, String buildId, String codeRevision, String platformName, String protocolVersion,
                           String apiKey, String installId, String deviceId, boolean isDebug) {
        this.appVersion = appVersion;
        this.appId = appId;
        this.buildId = buildId;
        this.codeRevision = codeRevision;
        this.platformName = platformName;
        this.protocolVersion = protocolVersion;
        this.apiKey = apiKey;
        this.installId = installId;
        this.deviceId = deviceId;
        this.isDebug = isDebug;
    }

    public String getAppId() {
        return appId;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getPlatformName() {
        return platformName;
    }
}
