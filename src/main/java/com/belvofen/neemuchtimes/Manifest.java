/*
 * Holds the app-specific permission name for cloud-to-device messaging.
 */
package com.belvofen.neemuchtimes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belvofen.neemuchtimes.permission.C2D_MESSAGE";
    }
}
