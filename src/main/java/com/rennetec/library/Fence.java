/*
 * A geofence proximity object; it holds only the id from ProximityObject.
 */
package com.rennetec.library;

/**
 * A geofence.
 */
public class Fence extends ProximityObject {

    public Fence(int id) {
        super(id);
    }
}
