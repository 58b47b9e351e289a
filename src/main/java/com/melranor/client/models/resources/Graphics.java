package com.melranor.client.models.resources;

import java.io.Serializable;

public class Graphics implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
