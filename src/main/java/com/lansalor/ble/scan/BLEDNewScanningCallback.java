package com.lansalor.ble.scan;

import com.lansalor.ble.model.BLEDevice;

import java.util.List;

/**
 * A scan callback that also receives every device found by a discovery scan.
 */
public interface BLEDNewScanningCallback extends BLEScannerCallback {
    void onDiscoverySuccess(List<BLEDevice> devices);
}
