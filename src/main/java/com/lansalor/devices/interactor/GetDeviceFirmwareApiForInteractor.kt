/*
 * Declares one invoke that returns a non-null DeviceFirmwareApi for the given device module.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.module.BaseArloDeviceModule

interface GetDeviceFirmwareApiForInteractor {
    operator fun invoke(device: BaseArloDeviceModule): DeviceFirmwareApi
}
