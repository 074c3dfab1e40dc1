/*
 * Callbacks for removing a smart device or toggling its geo flag.
 */
package com.lansalor.app.geo;

public interface OnSmartDeviceActionListener
{
    void onSmartDeviceRemoved(GeoSmartDevice smartDevice);

    void onSmartDeviceEnable(String uuid, boolean geoEnabled);
}
