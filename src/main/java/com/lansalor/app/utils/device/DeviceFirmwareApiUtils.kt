/*
 * Adds a device-module property that finds its background firmware API executor through the app
 * singleton's module provider.
 */
@file:JvmName("DeviceFirmwareApiUtils")

package com.lansalor.app.utils.device

import com.lansalor.app.communication.device.backgroundexecutor.BackgroundDeviceFirmwareApiExecutor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.module.BaseArloDeviceModule

/**
 * The executor is looked up on every read, not stored.
 */
val BaseArloDeviceModule.backgroundFirmwareApiExecutor: BackgroundDeviceFirmwareApiExecutor get() = AppSingleton.getInstance().moduleProvider.deviceCommunicationModule.getBackgroundDeviceFirmwareApiExecutor(this)
