/*
 * Paging argument for the album list: the page size and the starting offset.
 */
package com.melranor.new_api.methodParameters;

public class GetAlbumsParam {
    public final int limit;
    public final int offset;

    public GetAlbumsParam(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
    }
}
