package com.melranor.new_api.models.gallery;

import java.util.List;

/**
 * One page of an album's photos; size is the album's total.
 */
public class PhotoList {
    public int size;
    public List<Photo> photos;
}
