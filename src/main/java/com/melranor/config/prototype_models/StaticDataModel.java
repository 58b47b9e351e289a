/*
 * Static data filled by Gson from the configuration. Each accessor returns its field unchanged, or
 * null when the JSON lacks it; Api uses melranorApiUrl as its endpoint.
 */
package com.melranor.config.prototype_models;

import java.util.Map;

public class StaticDataModel {
    private String apiUrl;
    private String buildId;
    private Map<String, String> customUrls;

    public String melranorApiUrl() {
        return apiUrl;
    }

    public String melranorBuildId() {
        return buildId;
    }

    public Map<String, String> customURLs() {
        return customUrls;
    }
}
