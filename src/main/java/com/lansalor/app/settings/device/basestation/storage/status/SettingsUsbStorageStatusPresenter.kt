/*
 * Storage status presenter for base stations with USB storage; it inherits all refresh and action
 * handling.
 */
package com.lansalor.app.settings.device.basestation.storage.status

import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.app.settings.device.basestation.storage.usb.UiUsbStorageStatusConverter
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo

class SettingsUsbStorageStatusPresenter(baseStation: BaseStation, storageDevice: StorageInfo) :
    SettingsStorageStatusPresenter(baseStation, storageDevice) {
    /**
     * A new converter is created on every refresh to map the device to its UI status.
     */
    override fun getUiStorageDeviceStatus(storageDevice: StorageInfo): UiStorageDeviceStatus {
        return UiUsbStorageStatusConverter().convert(storageDevice)
    }
}
