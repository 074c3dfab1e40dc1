package com.lansalor.app.arlosmart.overlaymessages.domain

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.overlaymessages.data.Overlay
import com.lansalor.devices.ArloSmartDevice

open class BaseDeviceOverlayEngagementInteractor(
    private val arloSmartModel: ArloSmartModel?,
    private val device: ArloSmartDevice,
    private val overlay: Overlay
) {

    operator fun invoke(): Boolean {
        // Without a stored overlay for the device the alert is treated as present
        val deviceOverlay = arloSmartModel?.getDeviceOverlay(device.deviceId) ?: return true

        // An overlay missing from the device's model also counts as present, because get defaults
        // to true; only a stored false gives false.
        return (arloSmartModel?.getDeviceOverlay(device.deviceId)?.get(overlay) == true)
    }
}
