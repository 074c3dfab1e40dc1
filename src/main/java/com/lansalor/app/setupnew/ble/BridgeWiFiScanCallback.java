package com.lansalor.app.setupnew.ble;

import java.util.Set;

/**
 * Callback for passing Wi-Fi list from bridge to application
 */
public interface BridgeWiFiScanCallback {
    /**
     * Notifies user of bridge Wi-Fi's Wi-Fi networks in range.
     * @param wifis Wi-Fi networks in range of bridge
     */
    void onWiFiScanFinished(Set<SSIDResult> wifis);
}
