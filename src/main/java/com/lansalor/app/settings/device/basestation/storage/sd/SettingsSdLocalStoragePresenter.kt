/*
 * Sets up the local-storage settings presenter for SD storage and converts each storage device's
 * status to a UI status with UiSdStorageStatusConverter.
 */
package com.lansalor.app.settings.device.basestation.storage.sd

import com.lansalor.app.settings.device.basestation.storage.SettingsLocalStoragePresenter
import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType

class SettingsSdLocalStoragePresenter(baseStation: BaseStation) :
    SettingsLocalStoragePresenter(baseStation, StorageType.SD) {

    override fun getUiStorageDeviceStatus(storageDevice: StorageInfo): UiStorageDeviceStatus {
        // The cast assumes the base class's device is the BaseStation passed in; any other type
        // throws ClassCastException.
        return UiSdStorageStatusConverter().convert(storageDevice.deviceStatus, device as BaseStation)
    }
}
