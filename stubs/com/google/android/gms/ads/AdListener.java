/*
 * Stand-in for the ad service's listener (the ads SDK is not served here): the callbacks that
 * the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
