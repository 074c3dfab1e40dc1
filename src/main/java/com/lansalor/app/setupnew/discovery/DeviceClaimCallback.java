/*
 * Callback reporting only whether a device claim finished successfully.
 */
package com.lansalor.app.setupnew.discovery;

public interface DeviceClaimCallback {

    void onDeviceClaimFinished(boolean isSuccessful);

}
