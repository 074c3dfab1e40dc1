/*
 * Gson splits a locations reply into the userLocations and sharedLocations arrays, each parsed as
 * EmergencyLocationResponse.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * Both lists are nullable, so a missing key gives null, not an empty list.
 */
data class GetEmergencyLocationsResponse(
    @SerializedName("userLocations")
    val userLocations: List<EmergencyLocationResponse>?,

    @SerializedName("sharedLocations")
    val sharedLocations: List<EmergencyLocationResponse>?
)
