/*
 * Specialises the migrated-storage presenter for SD storage and passes the location time zone on
 * to the base class unchanged. Device statuses go through UiSdStorageStatusConverter.
 */
package com.lansalor.app.settings.device.basestation.storage.sd

import com.lansalor.app.settings.device.basestation.storage.SettingsStorageMigratedPresenter
import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType
import java.util.TimeZone

class SettingsSdStorageMigratedPresenter(baseStation: BaseStation, locationTimeZone: TimeZone) :
    SettingsStorageMigratedPresenter(baseStation, StorageType.SD, locationTimeZone) {

    override fun getUiStorageDeviceStatus(storageDevice: StorageInfo): UiStorageDeviceStatus {
        // A new stateless converter is built per call. The cast requires device to be a
        // BaseStation, otherwise it throws.
        return UiSdStorageStatusConverter().convert(storageDevice.deviceStatus, device as BaseStation)
    }
}
