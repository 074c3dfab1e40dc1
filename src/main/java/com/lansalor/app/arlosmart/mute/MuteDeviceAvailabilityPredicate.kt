/*
 * Accepts a device only if its model id is not "ABC1000", it is provisioned, and its capabilities
 * report a push-notification action; null fails.
 */
package com.lansalor.app.arlosmart.mute

import com.annimon.stream.function.Predicate
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.enums.DEVICE_STATE

class MuteDeviceAvailabilityPredicate : Predicate<ArloSmartDevice> {
    override fun test(device: ArloSmartDevice?): Boolean {
        return (device?.modelId != "ABC1000") && (device?.state == DEVICE_STATE.provisioned) && (device?.getDeviceCapabilities()?.hasPushNotificationAction() == true)
    }
}
