package com.rennetec.library;

/**
 * A tag defined on the server.
 */
public class ServerTag extends ProximityObject {

    public ServerTag(int id) {
        super(id);
    }
}
