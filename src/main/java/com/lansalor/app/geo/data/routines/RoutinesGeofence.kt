/*
 * Presents a routines Geofence as a BaseGeoLocation, reading every property live from the wrapped
 * geofence rather than copying it. locationId travels with the geofence but none of the overrides
 * here use it. Radius passes through GeofenceRadiusUtils.getGeofenceRadiusInt before being widened
 * to Double.
 */
package com.lansalor.app.geo.data.routines

import com.lansalor.externalservices.geo.BaseGeoLocation
import com.lansalor.externalservices.geo.GeofenceRadiusUtils
import com.lansalor.externalservices.geo.location.Location
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.routines.domain.geofences.GeofenceEventType

data class RoutinesGeofence(
    val geofence: Geofence,
    val locationId: String,
) : BaseGeoLocation {

    override val id: String
        get() = geofence.id.value

    override val name: String
        get() = geofence.name

    override val radius: Double
        get() =
            GeofenceRadiusUtils.getGeofenceRadiusInt(geofence.location.radius).toDouble()

    override val latitude: Double
        get() = geofence.location.latitude

    override val longitude: Double
        get() = geofence.location.longitude

    override val isEnabled: Boolean
        get() = geofence.isEnabled

    /**
     * AnyoneArrives and EveryoneLeaves match any device id; Arrive and Leave match only when their
     * device list contains an equal DeviceId wrapping the given id.
     */
    override fun hasSmartDevice(deviceId: String) =
        when (val type = geofence.type) {
            GeofenceEventType.AnyoneArrives, GeofenceEventType.EveryoneLeaves -> true
            is GeofenceEventType.Arrive -> type.devices.contains(
                GeofenceDevice.DeviceId(
                    deviceId
                )
            )

            is GeofenceEventType.Leave -> type.devices.contains(GeofenceDevice.DeviceId(deviceId))
        }

    /**
     * Builds a new WGS84 Location from the current latitude and longitude on every access.
     */
    override val location: Location
        get() = Location(latitude, longitude, Location.CoordinatesType.WGS84)
}
