/*
 * The general storage settings presenter, narrowed to USB on a base station, with device statuses
 * turned into UI statuses by the USB converter.
 */
package com.lansalor.app.settings.device.basestation.storage.usb

import com.lansalor.app.settings.device.basestation.storage.SettingsStoragePresenter
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType

class SettingsUsbStoragePresenter(baseStation: BaseStation) :
    SettingsStoragePresenter(baseStation, StorageType.USB) {

    override fun getUiStorageDeviceStatus(storageDevice: StorageInfo) =
        UiUsbStorageStatusConverter().convert(storageDevice)
}
