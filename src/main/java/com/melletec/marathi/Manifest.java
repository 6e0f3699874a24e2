package com.melletec.marathi;

/**
 * Permissions definitions for using google cloud messaging
 */
public final class Manifest {
    /**
     * The value is the package name plus ".permission.C2D_MESSAGE", so renaming the package means
     * changing it too.
     */
    public static final class permission {
        /**
         * Permission that prevents other applications from reading/intercepting
         * the notifications.
         */
        public static final String C2D_MESSAGE =
                "com.melletec.marathi.permission.C2D_MESSAGE";
    }
}
