package com.lansalor.app.setupnew.discovery

import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.SyncedDevice

/**
 * Wrapper around several [DeviceDetector] detectors.
 *
 * Whenever a syncedDevice is detected by one of the detectors by sending [DeviceNotification]
 * to each detector's [DeviceDetector.processNotification] method,
 * the result is reported to [OnNewDeviceDetectedListener]
 */
class ComposedNewDeviceDetector @JvmOverloads constructor(vararg detectors: DeviceDetector, deviceDetectedListener: OnNewDeviceDetectedListener? = null):
    DeviceDetector(deviceDetectedListener), OnNewDeviceDetectedListener {

    /**
     * Copied into a list once; detectors passed later are not picked up.
     */
    private val deviceDetectors = detectors.toList()

    init {
        // Each child reports back to this wrapper, which replaces any listener the child had; the
        // wrapper then forwards to its own listener, so a detection is posted to the main looper
        // twice.
        deviceDetectors.forEach { it.setOnNewDeviceDetectedListener(this) }
    }

    /**
     * Re-posts through notifyDeviceDetected rather than calling the listener directly, keeping
     * delivery on the main looper.
     */
    override fun onNewDeviceDetected(gatewayDeviceId: String, syncedDevice: SyncedDevice) {
        notifyDeviceDetected(gatewayDeviceId, syncedDevice)
    }

    override fun processNotification(notification: DeviceNotification) {
        // Every detector sees every notification, so one notification can yield several detections
        // if more than one detector matches.
        for (detector: DeviceDetector in deviceDetectors) {
            detector.processNotification(notification)
        }
    }
}
