/*
 * Reports the device as shadow-enabled only when the predicate says it has shadow support and its
 * id is not in the setup-active provider.
 */
package com.lansalor.devices.communication.deviceshadow

import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.predicate.isDeviceHasDeviceShadowSupport
import com.lansalor.devices.setup.DevicesWithSetupActiveProvider

internal fun isDeviceShadowEnabled(deviceModule: BaseArloDeviceModule): Boolean =
    isDeviceHasDeviceShadowSupport(deviceModule) && !DevicesWithSetupActiveProvider.contains(deviceModule.deviceId)
