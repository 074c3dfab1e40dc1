/*
 * Chooses the temperature unit to display for a camera. When locations are enabled, it reads the
 * unit from the app settings of the camera's cached location. Otherwise it uses the camera's own
 * isCelsius flag.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.unit.TemperatureUnit

class GetCameraDisplayTemperatureUnitInteractor(private val camera: CameraInfo) {
    operator fun invoke(): TemperatureUnit =
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            // Falls back to Celsius when the camera has no unique id, no location is found, or the
            // location has no temperature setting.
            camera.uniqueId?.let { deviceId ->
                GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                    provideUserLocationsRepository()
                ).invoke(deviceId)?.appSettings?.temperature
            } ?: TemperatureUnit.CELSIUS
        } else {
            if (camera.isCelsius) TemperatureUnit.CELSIUS else TemperatureUnit.FAHRENHEIT
        }
}
