/*
 * Describes one location a user owns, with its address, groups, gateway devices, time zone and
 * settings, and is Serializable. Coordinates stay private and reach callers only through
 * getLatLng, which returns null unless the address has a street line.
 */
package com.lansalor.locations.domain.model

import com.lansalor.common.domain.gis.model.LatLng
import com.lansalor.common.domain.gis.model.LocationIdentifier
import java.io.Serializable

data class UserLocation (
    val ownerId : String,
    val ownerFirstName : String?,
    val ownerLastName : String?,
    val locationId : String,
    val locationName : String,
    val address : Address?,
    val locationIcon : String,
    val propertyType : String,
    val isDefault : Boolean,
    val e911LocationId : String?,
    val createdDate : Long,
    val gatewayDevices : List<String>,
    val locationGroups: List<UserLocationGroup>,
    val timeZone: LocationTimeZone?,
    val appSettings: AppSettings?,
    private val latLng: LatLng?
) : Serializable {
    /**
     * Computed once at construction from locationId, so copy() with a new locationId rebuilds it.
     */
    val locationIdentifier : LocationIdentifier = LocationIdentifier(locationId)

    // Coordinates are only exposed when the address has a non-empty address line
    fun getLatLng() = if (address?.isNotEmptyAddressLine() == true) latLng else null
}
