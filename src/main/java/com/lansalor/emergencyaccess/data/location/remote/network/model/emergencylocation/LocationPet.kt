/*
 * Gson model of one pet listed at a location.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation

import com.google.gson.annotations.SerializedName

/**
 * The keys "type", "serviceAnimal" and "aggressive" map to differently named properties, and every
 * field is nullable, so absent keys leave null.
 */
data class LocationPet(
    @SerializedName("name") val name: String?,
    @SerializedName("type") val typeOfPet: String?,
    @SerializedName("additionalInfo") val additionalInfo: String?,
    @SerializedName("serviceAnimal") val isServiceAnimal: Boolean?,
    @SerializedName("aggressive") val isAggressive: Boolean?
)
