/*
 * Picks the storage settings presenter for a base station from its device capabilities: USB
 * storage wins over an SD card when both are reported. A null capabilities object, or one
 * reporting neither kind, ends in an IllegalStateException.
 */
package com.lansalor.app.settings.device.basestation.storage

import com.lansalor.app.settings.device.basestation.storage.sd.SettingsSdLocalStoragePresenter
import com.lansalor.app.settings.device.basestation.storage.usb.SettingsUsbLocalStoragePresenter
import com.lansalor.devices.camera.BaseStation

object SettingsLocalStoragePresenterFactory {

    @JvmStatic
    fun createPresenter(baseStation: BaseStation): SettingsLocalStoragePresenter =
        with(baseStation.getDeviceCapabilities()) {
            when {
                // This branch is checked first, so a station that reports both USB and SD
                // capabilities always gets the USB presenter.
                this != null && this.hasUSBStorage() ->
                    SettingsUsbLocalStoragePresenter(baseStation)
                this != null && this.hasSDCardStorage() ->
                    SettingsSdLocalStoragePresenter(baseStation)
                else -> throw IllegalStateException(
                    "Trying to create storageDevice presenter for the device without any storageDevice. Passed device capabilities: " +
                        baseStation.getDeviceCapabilities()
                )
            }
        }
}
