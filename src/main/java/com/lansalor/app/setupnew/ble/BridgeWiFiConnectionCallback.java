package com.lansalor.app.setupnew.ble;

/**
 * Callback for reporting success/failure when pairing with bridge's Wi-Fi
 */
public interface BridgeWiFiConnectionCallback {
    /**
     * Notify user of successfully connection with bridge's Wi-Fi
     */
    void onWiFiConnectionSuccess();

    /**
     * Notifies user of failed bridge WiFi connection and provide reason
     * @param errorCode Error code describing why connection failed
     */
    void onWiFiConnectionFailure(int errorCode);
}
