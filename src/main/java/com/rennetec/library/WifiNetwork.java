/*
 * A Wi-Fi proximity object; it holds only the id from ProximityObject.
 */
package com.rennetec.library;

/**
 * A Wi-Fi network.
 */
public class WifiNetwork extends ProximityObject {

    public WifiNetwork(int id) {
        super(id);
    }
}
