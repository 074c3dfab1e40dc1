/*
 * Chooses the concrete storage status presenter from the base station's capabilities, with a null
 * capabilities object counting as no storage.
 */
package com.lansalor.app.settings.device.basestation.storage.status

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo
import kotlin.jvm.JvmStatic

object SettingsStorageStatusPresenterFactory {
    @JvmStatic
    fun createPresenter(baseStation: BaseStation, storageDevice: StorageInfo): SettingsStorageStatusPresenter {
        // USB is checked first, so a station reporting both USB and SD card storage gets the USB
        // presenter. A station reporting neither throws IllegalStateException.
        return when {
            baseStation.getDeviceCapabilities()?.hasUSBStorage() ?: false ->
                SettingsUsbStorageStatusPresenter(
                    baseStation,
                    storageDevice
                )
            baseStation.getDeviceCapabilities()?.hasSDCardStorage() ?: false ->
                SettingsSdStorageStatusPresenter(
                    baseStation,
                    storageDevice
                )
            else ->
                throw IllegalStateException("Trying to create storageDevice presenter for the device without any storageDevice. Passed device capabilities: ${baseStation.getDeviceCapabilities()}")
        }
    }
}
