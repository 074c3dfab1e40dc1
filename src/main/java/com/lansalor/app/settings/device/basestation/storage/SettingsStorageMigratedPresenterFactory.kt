/*
 * Chooses the storage settings presenter for a base station and passes it the time zone of the
 * station's cached location. The station's capabilities decide which presenter is built: USB
 * storage is checked first, and a station with neither storage kind makes the call throw
 * IllegalStateException.
 */
package com.lansalor.app.settings.device.basestation.storage

import com.lansalor.app.settings.device.basestation.storage.sd.SettingsSdStorageMigratedPresenter
import com.lansalor.app.settings.device.basestation.storage.usb.SettingsUsbStorageMigratedPresenter
import com.lansalor.devices.camera.BaseStation
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import java.util.TimeZone

object SettingsStorageMigratedPresenterFactory {
    @JvmStatic
    fun createPresenter(
        baseStation: BaseStation,
        getDeviceLocationByDeviceUniqueId: GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
    ): SettingsStorageMigratedPresenter {
        // Falls back to the default zone when the location or its time zone is unknown
        val timeZone = getDeviceLocationByDeviceUniqueId(baseStation.uniqueId!!)?.timeZone?.location?.let {
            TimeZone.getTimeZone(it)
        } ?: TimeZone.getDefault()
        return when {
            // This includes all the devices with USB storage
            baseStation.getDeviceCapabilities()?.hasUSBStorage() == true ->
                SettingsUsbStorageMigratedPresenter(baseStation, timeZone)
            // Reached only when USB storage is absent, so a station that reports both kinds gets
            // the USB presenter.
            baseStation.getDeviceCapabilities()?.hasSDCardStorage() == true ->
                SettingsSdStorageMigratedPresenter(baseStation, timeZone)
            else -> error("Trying to create storageDevice presenter for the device without any storageDevice. Passed device capabilities: ${baseStation.getDeviceCapabilities()}")
        }
    }
}
