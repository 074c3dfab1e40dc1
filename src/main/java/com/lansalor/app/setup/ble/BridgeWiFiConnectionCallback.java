package com.lansalor.app.setup.ble;

/**
 * Used to be notified when the Bridge has paired to the Wi-Fi.
 */
public interface BridgeWiFiConnectionCallback {

    /**
     * Called when the Bridge has been connected with WiFi
     */
    void onWiFiConnectionSuccess();

    /**
     * Called when the Bridge could not connect to the Wi-Fi.
     */
    void onWiFiConnectionFailure(int errorcode);
}
