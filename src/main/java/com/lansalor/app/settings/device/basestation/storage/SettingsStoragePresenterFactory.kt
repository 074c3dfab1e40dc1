/*
 * Chooses the storage settings presenter for a base station from its capabilities alone, with no
 * time zone, unlike the migrated factory in this package. A station without either storage kind
 * throws IllegalStateException, and the message includes its capabilities.
 */
package com.lansalor.app.settings.device.basestation.storage

import com.lansalor.app.settings.device.basestation.storage.sd.SettingsSdStoragePresenter
import com.lansalor.app.settings.device.basestation.storage.usb.SettingsUsbStoragePresenter
import com.lansalor.devices.camera.BaseStation

object SettingsStoragePresenterFactory {
    @JvmStatic
    fun createPresenter(baseStation: BaseStation): SettingsStoragePresenter =
        when {
            // This includes all the devices with USB storage
            baseStation.getDeviceCapabilities()?.hasUSBStorage() == true -> SettingsUsbStoragePresenter(
                baseStation
            )
            // Reached only without USB storage, so USB wins when both are reported.
            baseStation.getDeviceCapabilities()?.hasSDCardStorage() == true -> SettingsSdStoragePresenter(
                baseStation
            )
            else -> error("Trying to create storageDevice presenter for the device without any storageDevice. Passed device capabilities: ${baseStation.getDeviceCapabilities()}")
        }
}
