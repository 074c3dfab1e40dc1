/*
 * Gson model of a postal address with the JSON keys line1, line2, city, state, zip and
 * countryCode, where only the second line is nullable.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("line1")
    val firstAddressLine: String,
    @SerializedName("line2")
    val secondAddressLine: String?,
    @SerializedName("city")
    val city: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("zip")
    val zipCode: String,
    @SerializedName("countryCode")
    val countryCode: String
)
