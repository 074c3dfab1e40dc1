/*
 * Gson model that maps the JSON lat and lng keys to Float values.
 */
package com.lansalor.emergencyaccess.data.location.remote.network.model.emergencylocation

import com.google.gson.annotations.SerializedName

data class Coordinates(
    @SerializedName("lat")
    val latitude: Float,
    @SerializedName("lng")
    val longitude: Float,
)
