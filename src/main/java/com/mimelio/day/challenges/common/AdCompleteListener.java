/*
 * Callback with a single method a caller invokes when an ad completes.
 */
package com.mimelio.day.challenges.common;

public interface AdCompleteListener {
    void onAdCompleted();
}
