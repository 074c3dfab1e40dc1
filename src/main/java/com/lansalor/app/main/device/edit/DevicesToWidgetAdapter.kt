/*
 * Turns a list of devices into dashboard widget items, one per device and in the same order. The
 * kind of device picks each widget's size and characteristic: cameras get a large streaming
 * widget, other devices a medium access widget, and sensors a small widget. A sensor's
 * characteristic comes from its looked-up profile, which the private converter translates.
 */
package com.lansalor.app.main.device.edit

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.device.interactor.IsDeviceRemoveAvailableInteractor
import com.lansalor.app.setup.security.sensor.profile.GetSensorProfileTypeInteractorFactory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.dashboard.data.WidgetCharacteristic
import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.dashboard.data.WidgetSize
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule

import java.util.UUID

class DevicesToWidgetAdapter {
    suspend fun map(entities: List<ArloSmartDevice>): List<WidgetItem> {
        return entities.map {
            // The first matching branch wins, so a device that is both a CameraInfo and a
            // SensorInfo is treated as a camera.
            val pair = when (it) {
                is CameraInfo -> {
                    WidgetSize.LARGE to WidgetCharacteristic.CAMERA_STREAMING
                }
                is SensorInfo -> {
                    // Falls back to a contact sensor profile when the lookup fails
                    val profileType = runCatching {
                        GetSensorProfileTypeInteractorFactory(
                            { provideUserLocationsRepository() },
                            RoutinesModule::getDevicesAutomationsSettingsRepository).create(it).invoke()
                    }.onFailure { ex ->
                        ArloLog.w(TAG, "error during sensor profile get", ex)
                    }.getOrDefault(SensorModule.ProfileType.ACCESS_CONTACT)
                    WidgetSize.SMALL to convertFromProfileToWidgetCharacteristic(profileType)
                }
                else -> {
                    WidgetSize.MEDIUM to WidgetCharacteristic.ACCESS
                }
            }
            // Each call makes a new random UUID for widgetId, so mapping the same devices twice
            // gives different ids. A device with no displayOrder gets index 0. A null uniqueId
            // throws and stops the whole mapping.
            WidgetItem(
                widgetId = UUID.randomUUID().toString(),
                index = it.displayOrder ?: 0,
                deviceUniqueId = it.uniqueId!!,
                size = pair.first,
                characteristic = pair.second,
                canBeRemoved = IsDeviceRemoveAvailableInteractor(it).invoke()
            )
        }
    }

    private fun convertFromProfileToWidgetCharacteristic(profileType: SensorModule.ProfileType): WidgetCharacteristic {
        // This when has no else branch, so it must cover every ProfileType, and a new profile type
        // will not compile until it is added here.
        return when (profileType) {
            // Tilt and contact sensors both map to ACCESS, so their widgets cannot be told apart
            // by characteristic.
            SensorModule.ProfileType.ACCESS_TILT -> WidgetCharacteristic.ACCESS
            SensorModule.ProfileType.MOTION -> WidgetCharacteristic.MOTION
            SensorModule.ProfileType.WATERLEAK -> WidgetCharacteristic.WATER_LEAK
            SensorModule.ProfileType.ACCESS_CONTACT -> WidgetCharacteristic.ACCESS
            SensorModule.ProfileType.TEMPERATURE -> WidgetCharacteristic.TEMPERATURE
            SensorModule.ProfileType.BRIGHTNESS -> WidgetCharacteristic.BRIGHTNESS
            SensorModule.ProfileType.SMOKE -> WidgetCharacteristic.SMOKE
            SensorModule.ProfileType.CUSTOM -> WidgetCharacteristic.CUSTOM
            SensorModule.ProfileType.UNKNOWN -> WidgetCharacteristic.UNKNOWN
        }
    }
}
