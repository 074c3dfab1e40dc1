/*
 * Runs a detect-then-sync loop: the detector finds a new device, detection pauses, and the device
 * is synced on its gateway, with the outcome forwarded to the caller's listener. On sync failure
 * it either reports the failure or restarts detection, depending on stopOnSyncFailed.
 */
package com.lansalor.app.setup.discovery

import com.lansalor.devices.SyncedDevice

class DeviceAdder @JvmOverloads constructor(
    modelIds: Collection<String>,
    private val deviceSyncedListener: OnDeviceSyncedListener,
    private val deviceDetector: DeviceDetector = NewDeviceDetector(modelIds),
    private val stopOnSyncFailed: Boolean = false
) : OnNewDeviceDetectedListener, OnDeviceSyncedListener {

    /**
     * Kept so that onDevicesSyncFailed can restart detection on the same gateway.
     */
    private var gatewayId: String? = null

    private val deviceSyncer = DeviceSyncer(this)

    init {
        deviceDetector.setOnNewDeviceDetectedListener(this)
    }

    fun start(gatewayId: String?) {
        this.gatewayId = gatewayId
        deviceDetector.start(gatewayId)
    }

    fun stop() {
        deviceDetector.stop()
    }

    override fun onNewDeviceDetected(gatewayDeviceId: String, syncedDevice: SyncedDevice) {
        // Detection stays paused while syncing and resumes only through onDevicesSyncFailed when
        // stopOnSyncFailed is false.
        deviceDetector.stop()
        deviceSyncer.syncDevice(gatewayDeviceId, syncedDevice)
    }

    override fun onDevicesSynced(deviceIds: List<String>) {
        deviceSyncedListener.onDevicesSynced(deviceIds)
    }

    override fun onDevicesSyncFailed() {
        if (stopOnSyncFailed) {
            deviceSyncedListener.onDevicesSyncFailed()
        } else {
            // Continue the detection
            start(gatewayId)
        }
    }
}
