/*
 * A shop pick-up point read from JSON. Id and address come out directly. Coordinates, workday and
 * phone are wrapped in Optional, because the JSON may leave them out.
 */
package com.melranor.new_api.models;

import com.annimon.stream.Optional;

import java.io.Serializable;

import lombok.Getter;

public class ShopPoint implements Serializable {
    @Getter
    private String id;
    @Getter
    private String address;
    private Coordinates coordinates;
    private String workday;
    private String phone;

    /**
     * Empty when the JSON had no coordinates, so callers need not check for null.
     */
    public Optional<Coordinates> getCoordinates() {
        return Optional.ofNullable(coordinates);
    }

    public Optional<String> getWorkday() {
        return Optional.ofNullable(workday);
    }

    public Optional<String> getPhone() {
        return Optional.ofNullable(phone);
    }

    /**
     * Position in micro-degrees (degrees * 1e6).
     */
    @Getter
    public static class Coordinates implements Serializable {
        private long lat;
        private long lon;

        @Override
        public boolean equals(Object o) {
            // Two Coordinates match only when both micro-degree values are exactly equal; for
            // example, lat 55750000 and 55750001 differ.
            return o instanceof Coordinates && ((Coordinates) o).lat == lat && ((Coordinates) o).lon == lon;
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal coordinates hash alike in sets
            // and maps.
            return 31 * Long.hashCode(lat) + Long.hashCode(lon);
        }
    }
}
