package com.lansalor.ble.scan;

import com.lansalor.ble.model.SSIDResult;

import java.util.Set;

/**
 * WiFi scan callback.
 */
public interface WiFiScanCallback {

    /**
     * Called when WiFi scan is finished.
     *
     * @param ssids SSIDs found.
     */
    void onWiFiScanFinished( final Set<SSIDResult> ssids );
}
