/*
 * Receives either a SIM status result or a failure message.
 */
package com.lansalor.app.utils.atnt;

public interface ATnTSimStatusRequestCallback {
    void onATnTSimStatusReceived(ATnTSimStatus status);
    void onATnTSimStatusRequestFailed(String message);
}
