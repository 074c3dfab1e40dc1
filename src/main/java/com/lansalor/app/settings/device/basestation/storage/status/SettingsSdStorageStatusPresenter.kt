/*
 * Presents an SD card's storage status by passing the storage device's status and this presenter's
 * device, cast to BaseStation, to UiSdStorageStatusConverter.
 */
package com.lansalor.app.settings.device.basestation.storage.status

import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.app.settings.device.basestation.storage.sd.UiSdStorageStatusConverter
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo

class SettingsSdStorageStatusPresenter(
    baseStation: BaseStation,
    storageDevice: StorageInfo
) : SettingsStorageStatusPresenter(baseStation, storageDevice) {

    /**
     * A fresh converter is built on every call, and the cast throws ClassCastException if device
     * is not a BaseStation.
     */
    override fun getUiStorageDeviceStatus(storageDevice: StorageInfo): UiStorageDeviceStatus =
        UiSdStorageStatusConverter().convert(storageDevice.deviceStatus, device as BaseStation)

}
