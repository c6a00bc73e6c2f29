/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.bravafen;

public final class Manifest {
    public static final class permission {
        /**
         * Prefixed with the app's package name.
         */
        public static final String JPUSH_MESSAGE="com.bravafen.permission.JPUSH_MESSAGE";
    }
}
