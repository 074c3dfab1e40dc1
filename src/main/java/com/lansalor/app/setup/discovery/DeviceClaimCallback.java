/*
 * Callback reporting whether a device claim finished with an error.
 */
package com.lansalor.app.setup.discovery;

public interface DeviceClaimCallback {

    void onDeviceClaimFinished(boolean hasError);

}
