package com.rennetec.library;

/**
 * A Bluetooth beacon.
 */
public class Beacon extends ProximityObject {

    public Beacon(int id) {
        super(id);
    }
}
