/*
 * Resolves time zone screen parameters into an entity by looking up the referenced device or
 * cached location, or by wrapping a picker's time zone directly. Neither lookup returns null: an
 * unknown id fails at once with an IllegalArgumentException.
 */
package com.lansalor.app.settings.timezone.factory

import com.lansalor.app.settings.timezone.SettingsTimeZoneScreenParams
import com.lansalor.app.settings.timezone.model.TimeZoneEntity
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation

internal class TimeZoneEntityFactoryImpl(
    private val userLocationsRepository: UserLocationsRepository
) : TimeZoneEntityFactory {

    override fun create(screenParams: SettingsTimeZoneScreenParams): TimeZoneEntity {
        return when (screenParams) {
            is SettingsTimeZoneScreenParams.Device -> {
                TimeZoneEntity.Device(getDeviceById(screenParams.deviceId))
            }
            is SettingsTimeZoneScreenParams.Location -> {
                TimeZoneEntity.Location(getLocationById(screenParams.locationId))
            }
            is SettingsTimeZoneScreenParams.TimeZonePicker -> {
                // No lookup is done here; the time zone is passed through unchanged.
                TimeZoneEntity.TimeZone(screenParams.timeZone)
            }
        }
    }

    private fun getLocationById(locationId: String): UserLocation {
        // Reads only the cached locations, so a location missing from the cache counts as not
        // found; if ids repeat, the first match wins.
        return userLocationsRepository.getCachedUserLocations()
            .allLocations()
            .firstOrNull { it.locationId == locationId }
            ?: throw IllegalArgumentException("Could not find provisioned location with locationId $locationId")
    }

    private fun getDeviceById(deviceId: String): ArloSmartDevice {
        // Device lookup goes through the shared DeviceUtils instance, not the injected repository.
        return DeviceUtils.getInstance().getGatewayArloSmartDeviceByUniqueId(deviceId)
            ?: throw IllegalArgumentException("Could not find provisioned device with uniqueId $deviceId")
    }
}
