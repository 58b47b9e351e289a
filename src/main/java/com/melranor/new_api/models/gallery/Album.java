package com.melranor.new_api.models.gallery;

public class Album {
    public String id;
    /** Number of photos in the album. */
    public int size;
    public ImageSource scr;
    public String title;
    public String description;
}
