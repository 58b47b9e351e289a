package com.melranor.new_api.models.gallery;

import lombok.Getter;

/**
 * Image addresses of an album or photo in standard and high definition.
 */
@Getter
public class ImageSource {
    private String sd;
    private String hd;
}
