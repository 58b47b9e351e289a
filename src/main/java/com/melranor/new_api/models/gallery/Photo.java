/*
 * One photo of an album: its id, image addresses, title and description.
 */
package com.melranor.new_api.models.gallery;

public class Photo {
    public String id;
    public ImageSource scr;
    public String title;
    public String description;
}
