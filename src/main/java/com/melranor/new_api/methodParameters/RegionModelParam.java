package com.melranor.new_api.methodParameters;

import com.melranor.new_api.models.Region;

/**
 * A null region asks for all regions.
 */
public class RegionModelParam {
    public final Region region;

    public RegionModelParam(Region region) {
        this.region = region;
    }
}
