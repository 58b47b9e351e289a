package com.melranor.new_api.models.gallery;

/**
 * Image addresses of an album or photo in standard and high definition.
 */
public class ImageSource {
    private String sd;
    private String hd;

    public String getSd() {
        return sd;
    }

    public String getHd() {
        return hd;
    }
}
