package com.lansalor.externalservices.push;

/**
 * Callback for the outcome of a push token registration request.
 */
public interface OnPushTokenAddedListener {
    /**
     * Call when our push token is registered.
     *
     * @param isRegistered - whether token is registered or not
     */
    void onPushTokenRequestCompleted(boolean isRegistered);
}
