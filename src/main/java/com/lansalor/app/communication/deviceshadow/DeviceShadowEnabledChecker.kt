/*
 * Reports device shadow as enabled only when the module supports it and its device id is not
 * currently in setup.
 */
package com.lansalor.app.communication.deviceshadow

import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.app.devices.predicate.isDeviceHasDeviceShadowSupport
import com.lansalor.app.setup.DevicesWithSetupActiveProvider

fun isDeviceShadowEnabled(deviceModule: BaseArloDeviceModule): Boolean {
    return isDeviceHasDeviceShadowSupport(deviceModule) &&
        !DevicesWithSetupActiveProvider.contains(deviceModule.deviceId)
}
