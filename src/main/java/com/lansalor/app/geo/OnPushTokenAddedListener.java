/*
 * Callback that reports whether a push token request ended in success.
 */
package com.lansalor.app.geo;

public interface OnPushTokenAddedListener {
    void onPushTokenRequestCompleted(boolean isSuccessful);
}
