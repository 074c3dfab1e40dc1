/*
 * Gson model of a verification device, with five nullable strings read from JSON keys that match
 * their names.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, so instances compare by reference.
 */
class VerificationDevice(
    @SerializedName("deviceId") val deviceId: String?,
    @SerializedName("verificationType") val verificationType: String?,
    @SerializedName("clientId") val clientId: String?,
    @SerializedName("modelId") val modelId: String?,
    @SerializedName("requestedBy") val requestedBy: String?
)
