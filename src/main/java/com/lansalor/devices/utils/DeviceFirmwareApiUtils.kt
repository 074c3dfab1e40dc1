package com.lansalor.devices.utils

import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.module.BaseArloDeviceModule

/**
 * Device API's
 */

fun BaseArloDeviceModule.getFirmwareApi(): DeviceFirmwareApi =
    CoreDevicesModule.getDependencies().provideGetDeviceFirmwareApiForInteractor().invoke(this)
