package com.melranor.new_api.models;

/**
 * An error the server explained: its code and a text for the user.
 */
public class MelranorError {
    public final String error;
    public final String description;
    /** True when read from the server's answer. */
    public final boolean fromServer;

    public MelranorError(String error, String description, boolean fromServer) {
        this.error = error;
        this.description = description;
        this.fromServer = fromServer;
    }
}
