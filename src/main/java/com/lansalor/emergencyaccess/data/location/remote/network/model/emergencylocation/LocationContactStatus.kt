/*
 * Gson model of a contact's verification state for one location, where the attempt count is held
 * as a String.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation

import com.google.gson.annotations.SerializedName

data class LocationContactStatus(
    @SerializedName("locationId")
    val locationId: String,
    @SerializedName("verificationStatus")
    val verificationStatus: String,
    @SerializedName("verificationAttempts")
    val verificationAttempts: String
)
