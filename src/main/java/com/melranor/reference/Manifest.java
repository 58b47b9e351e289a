/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.melranor.reference;

public final class Manifest {
    public static final class permission {
        public final static String C2D_MESSAGE = "com.melranor7871.app.permission.C2D_MESSAGE";
    }
}
