/*
 * Paging argument for one album's photos: the album, how many photos, and the offset to start
 * from.
 */
package com.melranor.new_api.methodParameters;

public class GetPhotoParam {
    public final String albumId;
    public final int limit;
    public final int offset;

    public GetPhotoParam(String albumId, int limit, int offset) {
        this.albumId = albumId;
        this.limit = limit;
        this.offset = offset;
    }
}
