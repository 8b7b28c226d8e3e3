/*
 * Holds the JPush message permission name as a string constant for code use.
 */
package com.garlatec.bonglibanapp;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.garlatec.bonglibanapp.permission.JPUSH_MESSAGE";
    }
}
