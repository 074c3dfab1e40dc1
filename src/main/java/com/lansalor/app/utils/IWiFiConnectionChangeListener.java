/*
 * Callback told whether a Wi-Fi connection is currently available.
 */
package com.lansalor.app.utils;

public interface IWiFiConnectionChangeListener {
    public void onWiFiConnectionAvailable(boolean isAvailable);
}
