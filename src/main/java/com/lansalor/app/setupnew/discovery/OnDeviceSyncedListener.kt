package com.lansalor.app.setupnew.discovery

/**
 * Receives the result of syncing detected devices with a gateway; the device ids come from serial
 * numbers.
 */
interface OnDeviceSyncedListener {
    /**
     * Fired when a device has been synced with a gateway
     * @param deviceIds list of added deviceIds. Usually contains just one syncedDevice
     */
    fun onDevicesSynced(deviceIds: List<String>)

    /**
     * Fired when an error occurred when syncing devices with gateway
     */
    fun onDevicesSyncFailed()
}
