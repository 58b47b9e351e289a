package com.melranor.new_api.models.gallery;

import java.util.List;

/**
 * One page of albums; size is the total number of albums.
 */
public class AlbumsList {
    public int size;
    public List<Album> albums;

    public AlbumsList(int size, List<Album> albums) {
        this.size = size;
        this.albums = albums;
    }
}
