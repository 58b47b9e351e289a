/*
 * Request argument carrying the ids of the items to fetch in one call.
 */
package com.melranor.new_api.methodParameters;

import java.util.List;

public class GetItemsByIdsParam {
    public final List<String> ids;

    public GetItemsByIdsParam(List<String> ids) {
        this.ids = ids;
    }
}
