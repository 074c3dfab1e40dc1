package com.lansalor.app.setup.ble;

import java.util.Set;

/**
 * Receives the outcome of a Wi-Fi network scan run by the BLE gateway.
 */
public interface BridgeWiFiScanCallback {

    /**
     * Will be called when the BLE Gateway has finished searching for WIFI SSIDs
     *
     * @param ssids Unique set with all found SSIDs
     */
    void onWiFiScanFinished(Set<SSIDResult> ssids);
}
