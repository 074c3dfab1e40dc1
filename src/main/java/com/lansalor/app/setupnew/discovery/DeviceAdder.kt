package com.lansalor.app.setupnew.discovery

import com.lansalor.devices.SyncedDevice

/**
 * Start [NewDeviceDetector] and when a syncedDevice is added,
 * sync it with gateway.
 *
 * @param modelIds List of modelIds to be detected
 * @param deviceSyncedListener Callback to notify about syncedDevice status
 * @param deviceDetector Optional [DeviceDetector]. Uses [NewDeviceDetector] by default
 * @param stopOnSyncFailed When true, stop detecting on syncing the device fails.
 * When false (default), continue detecting devices even if syncing the syncedDevice fails. */
class DeviceAdder @JvmOverloads constructor(modelIds: Collection<String>, private val deviceSyncedListener: OnDeviceSyncedListener,
                  private val deviceDetector: DeviceDetector = NewDeviceDetector(modelIds),
                  private val stopOnSyncFailed: Boolean = false): OnNewDeviceDetectedListener, OnDeviceSyncedListener {

    private val deviceSyncer: DeviceSyncer = DeviceSyncer(this)
    private var gatewayId: String? = null

    init {
        deviceDetector.setOnNewDeviceDetectedListener(this)
    }

    fun start(gatewayId: String?) {
        // Kept so a retry after a failed sync restarts on the same gateway.
        this.gatewayId = gatewayId
        // Null means devices on any gateway are accepted.
        deviceDetector.start(gatewayId)
    }

    fun stop() {
        deviceDetector.stop()
    }

    override fun onNewDeviceDetected(gatewayDeviceId: String, syncedDevice: SyncedDevice) {
        // Detection stops before syncing so further notifications cannot start a second sync for
        // the same or another device while this one is in flight.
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
            // we try a retry
            start(gatewayId)
        }
    }

}
