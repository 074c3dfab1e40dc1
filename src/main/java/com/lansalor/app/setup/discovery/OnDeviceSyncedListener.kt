/*
 * Callback that reports either the device ids from a completed sync or a failed sync.
 */
package com.lansalor.app.setup.discovery

interface OnDeviceSyncedListener {

    fun onDevicesSynced(deviceIds: List<String>)

    fun onDevicesSyncFailed()
}
