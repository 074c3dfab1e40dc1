/*
 * Binds the general storage presenter to SD storage, leaving status mapping to
 * UiSdStorageStatusConverter with this base station.
 */
package com.lansalor.app.settings.device.basestation.storage.sd

import com.lansalor.app.settings.device.basestation.storage.SettingsStoragePresenter
import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType

class SettingsSdStoragePresenter(
    baseStation: BaseStation,
) : SettingsStoragePresenter(
    baseStation,
    StorageType.SD
) {

    override fun getUiStorageDeviceStatus(storageDevice: StorageInfo): UiStorageDeviceStatus {
        // The base station is passed along so that a Ready card can still report NO_DATA when SD
        // recording is disabled.
        return UiSdStorageStatusConverter().convert(storageDevice.deviceStatus, device as BaseStation)
    }
}
