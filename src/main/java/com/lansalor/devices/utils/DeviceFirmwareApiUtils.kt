package com.lansalor.devices.utils

import com.lansalor.app.communication.device.backgroundexecutor.BackgroundDeviceFirmwareApiExecutor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.module.BaseArloDeviceModule

/**
 * Device API's
 */

fun BaseArloDeviceModule.getFirmwareApi(): DeviceFirmwareApi =
    CoreDevicesModule.dependencies.provideGetDeviceFirmwareApiForInteractor().invoke(this)

@get:JvmName("firmwareApiOf")
val BaseArloDeviceModule.firmwareApi: DeviceFirmwareApi
    get() = getFirmwareApi()

object DeviceFirmwareApiUtils {

    @JvmStatic
    fun getFirmwareApi(device: BaseArloDeviceModule?): DeviceFirmwareApi = device!!.getFirmwareApi()

    /**
     * The executor starts the device messenger when it is not running, so it also works while
     * the app is in the background.
     */
    @JvmStatic
    fun getBackgroundFirmwareApiExecutor(device: BaseArloDeviceModule): BackgroundDeviceFirmwareApiExecutor =
        AppSingleton.getInstance().moduleProvider.deviceCommunicationModule
            .getBackgroundDeviceFirmwareApiExecutor(device)
}
