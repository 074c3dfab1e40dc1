/*
 * Pairs the location to change with the time zone chosen for it.
 */
package com.lansalor.app.settings.timezone.domain.model

import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.locations.domain.model.UserLocation

data class ChangeLocationTimeZoneInput(
    val userLocation: UserLocation,
    val timeZone: NetgearTimeZone
)
