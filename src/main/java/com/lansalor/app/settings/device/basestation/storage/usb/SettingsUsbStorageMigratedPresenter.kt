/*
 * The migrated-storage settings presenter for USB on a base station. It hands the location time
 * zone up to the parent presenter and maps device statuses with the USB converter.
 */
package com.lansalor.app.settings.device.basestation.storage.usb

import com.lansalor.app.settings.device.basestation.storage.SettingsStorageMigratedPresenter
import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType
import java.util.TimeZone

class SettingsUsbStorageMigratedPresenter(
    baseStation: BaseStation,
    locationTimeZone: TimeZone
) : SettingsStorageMigratedPresenter(baseStation, StorageType.USB, locationTimeZone) {

    /**
     * Uses the same converter as the other USB presenters, so every USB storage screen shows a
     * given device status with the same label.
     */
    override fun getUiStorageDeviceStatus(storageDevice: StorageInfo): UiStorageDeviceStatus {
        return UiUsbStorageStatusConverter().convert(storageDevice)
    }
}
