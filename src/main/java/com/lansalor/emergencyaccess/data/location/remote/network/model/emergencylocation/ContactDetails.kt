/*
 * Gson model of a contact as the server describes it: user id, name, optional phone and contact
 * type, and verification status, with an attempt count that defaults to 0 for Kotlin callers that
 * omit it.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation

import com.google.gson.annotations.SerializedName

data class ContactDetails(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("phone")
    val phoneNumber: String?,
    @SerializedName("contactType")
    val contactType: String?,
    @SerializedName("verificationStatus")
    val verificationStatus: String,
    @SerializedName("verificationAttempts")
    val verificationAttempts: Int = 0,
)
