package com.melranor.new_api.models;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

/**
 * A city/region of the shop. Coordinates are decimal-degree strings.
 */
@Getter
public class Region implements Serializable {
    private String id;
    private String title;
    private String latitude;
    private String longitude;
    private boolean isSelected;

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /** True for a Region made with the no-arg constructor, i.e. "no region". */
    public boolean isEmpty() {
        return id == null && title == null;
    }

    @Override
    public String toString() {
        return title;
    }

    public static class RegionsList implements Serializable {
        public List<Region> regionsList;
    }
}
