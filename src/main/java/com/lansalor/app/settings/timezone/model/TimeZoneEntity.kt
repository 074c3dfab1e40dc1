/*
 * Models what the time zone settings screen edits: a device, a user location, or a bare location
 * time zone that may be null.
 */
package com.lansalor.app.settings.timezone.model

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.locations.domain.model.LocationTimeZone
import com.lansalor.locations.domain.model.UserLocation

sealed class TimeZoneEntity {
    data class Device(val device: ArloSmartDevice): TimeZoneEntity()
    data class Location(val location: UserLocation): TimeZoneEntity()
    data class TimeZone(val timeZone: LocationTimeZone?): TimeZoneEntity()
}
