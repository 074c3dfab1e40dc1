package com.lansalor.privacycenter.data.activesessions.remote

import com.google.gson.annotations.SerializedName

/**
 * Entity retrieved form network
 */
data class Location(

        @SerializedName("country")
        val country: String?,

        @SerializedName("region")
        val region: String?,

        @SerializedName("city")
        val city: String?,

        @SerializedName("ip")
        val ip: String?
)
