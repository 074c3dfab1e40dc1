/*
 * Narrows the shared local-storage presenter to USB storage on a base station and supplies the
 * mapping from USB status to the UI status.
 */
package com.lansalor.app.settings.device.basestation.storage.usb

import com.lansalor.app.settings.device.basestation.storage.SettingsLocalStoragePresenter
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType

class SettingsUsbLocalStoragePresenter(baseStation: BaseStation) :
    SettingsLocalStoragePresenter(baseStation, StorageType.USB) {

    /**
     * A new converter is built on each call; it has no fields, so each call maps the status the
     * same way.
     */
    override fun getUiStorageDeviceStatus(storageDevice: StorageInfo) =
        UiUsbStorageStatusConverter().convert(storageDevice)
}
