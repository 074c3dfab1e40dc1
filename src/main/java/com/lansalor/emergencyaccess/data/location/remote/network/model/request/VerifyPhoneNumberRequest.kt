/*
 * Gson request body that pairs a location ID with a verification code to confirm a phone number;
 * both are non-null.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.request

import com.google.gson.annotations.SerializedName

data class VerifyPhoneNumberRequest(
    @SerializedName("locationId") val locationId: String,
    @SerializedName("verificationCode") val verificationCode: String
)
