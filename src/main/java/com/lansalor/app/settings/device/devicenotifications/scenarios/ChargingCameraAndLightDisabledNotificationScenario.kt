/*
 * Gates one device notification on three predicates; unlike the other scenarios here, it checks
 * deviceIsVideoFloodlightPredicate instead of deviceIsCameraPredicate.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargingAndLightChargingDisabledPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsVideoFloodlightPredicate
import com.lansalor.devices.ArloSmartDevice

class ChargingCameraAndLightDisabledNotificationScenario(
    private val deviceIsVideoFloodlightPredicate: DeviceIsVideoFloodlightPredicate,
    private val cameraChargingAndLightChargingDisabledPredicate: CameraChargingAndLightChargingDisabledPredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate
) : BaseDeviceNotificationScenario {
    /**
     * The online check comes last here, after the floodlight and charging-disabled predicates, so
     * it is only called for devices both of those accept; all three must return true.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsVideoFloodlightPredicate.isSuitable(device) &&
                cameraChargingAndLightChargingDisabledPredicate.isSuitable(device) &&
                cameraOnlinePredicate.isSuitable(device)
}
