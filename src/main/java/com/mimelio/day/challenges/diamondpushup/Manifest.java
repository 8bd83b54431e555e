/*
 * Holds the app's cloud-to-device message permission name as a string constant.
 */
package com.mimelio.day.challenges.diamondpushup;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mimelio.day.challenges.diamondpushup.permission.C2D_MESSAGE";
    }
}
