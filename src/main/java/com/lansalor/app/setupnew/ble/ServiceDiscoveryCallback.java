/*
 * Callback reporting whether service discovery succeeded, or failed with an int code.
 */
package com.lansalor.app.setupnew.ble;

public interface ServiceDiscoveryCallback {

    public void onServiceDiscoverySuccess();
    public void onServiceDiscoveryFailure(int errorMessage);
}
