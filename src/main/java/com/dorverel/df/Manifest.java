/*
 * Exposes one custom permission name as a String constant inside a nested permission class.
 */
package com.dorverel.df;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MIPUSH_RECEIVE = "com.suntek.capture.activity.permission.MIPUSH_RECEIVE";
    }
}
