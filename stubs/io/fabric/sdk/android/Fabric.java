/*
 * Stand-in for the crash-reporting SDK's entry point (the SDK is not served here): it starts no
 * kit and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
