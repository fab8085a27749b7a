package com.Teldatro.internetspeedmeter;

public final class Manifest {
    /**
     * Holds the custom permission name as a constant, so code need not repeat the string.
     */
    public static final class permission {
        /** The permission name for receiving a c2d message. */
        public static final String C2D_MESSAGE = "com.Teldatro.internetspeedmeter.permission.C2D_MESSAGE";
    }
}
