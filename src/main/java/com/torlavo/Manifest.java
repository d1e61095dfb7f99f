/*
 * Declares the app's custom permission name as a string constant.
 */
package com.torlavo;

public final class Manifest {
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.torlavo.permission.JPUSH_MESSAGE";
    }
}
