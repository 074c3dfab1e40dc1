/*
 * Gson request body for an emergency location; only ownerId, locationId and locationName are
 * required, and every other field has a default.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.request

import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.Address
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.LocationMember
import com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation.LocationPet
import com.google.gson.annotations.SerializedName

/**
 * Optional scalar fields default to null, so callers can pass only the values they have, using
 * named arguments.
 */
data class EmergencyLocationRequest (
    @SerializedName("ownerId") val ownerId: String,
    @SerializedName("locationId") val locationId: String,
    @SerializedName("locationName") val locationName: String,
    @SerializedName("locationType") val locationType: String? = null,
    @SerializedName("propertyType") val propertyType: String? = null,
    @SerializedName("buildingType") val buildingType: String? = null,
    @SerializedName("address") val address: Address? = null,
    @SerializedName("gateCode") val gateCode: String? = null,
    @SerializedName("additionalInfo") val additionalInfo: String? = null,
    @SerializedName("locationMembers") val locationMembers: List<LocationMember>? = listOf(),
    @SerializedName("locationPets") val locationPets: List<LocationPet>? = listOf()
)
