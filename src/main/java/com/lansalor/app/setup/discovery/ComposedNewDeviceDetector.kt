/*
 * Fans start and stop out to several child detectors and funnels their detections back through its
 * own listener. Each child gets this object as its listener at construction, so a child's
 * detection re-enters notifyDeviceDetected here and reaches whoever is set on the composite.
 */
package com.lansalor.app.setup.discovery

import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.communication.DeviceNotification

class ComposedNewDeviceDetector(
    deviceDetectors: Array<DeviceDetector>,
    deviceDetectedListener: OnNewDeviceDetectedListener? = null
) : DeviceDetector(deviceDetectedListener), OnNewDeviceDetectedListener {

    constructor(vararg deviceDetectors: DeviceDetector) : this(arrayOf(*deviceDetectors))

    private val deviceDetectors: List<DeviceDetector>

    init {
        this.deviceDetectors = deviceDetectors.toList()
        deviceDetectors.forEach { it.setOnNewDeviceDetectedListener(this) }
    }

    override fun processNotification(notification: DeviceNotification): Unit = Unit

    /**
     * Does not call super.start, so the composite never registers for notifications itself, and
     * its own gatewayId stays null.
     */
    override fun start(gatewayId: String?) {
        deviceDetectors.forEach { it.start(gatewayId) }
    }

    override fun stop() {
        deviceDetectors.forEach { it.stop() }
    }

    /**
     * notifyDeviceDetected posts again to the main looper, so a child's detection reaches the
     * outer listener after two main-thread posts.
     */
    override fun onNewDeviceDetected(gatewayDeviceId: String, syncedDevice: SyncedDevice): Unit =
        notifyDeviceDetected(gatewayDeviceId, syncedDevice)
}
