/*
 * Stand-in for the crash-reporting SDK's kit type (the SDK is not served here).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
