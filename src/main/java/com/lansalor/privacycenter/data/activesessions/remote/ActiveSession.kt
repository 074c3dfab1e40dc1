package com.lansalor.privacycenter.data.activesessions.remote

import com.google.gson.annotations.SerializedName

/**
 * Entity retrieved form network
 */
data class ActiveSession(
        @SerializedName("deviceType")
        val type: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("deviceName")
        val deviceName: String,
        @SerializedName("userAgent")
        val userAgentJson: String,
        @SerializedName("created")
        val created: Long?,
        @SerializedName("location")
        val location: Location?
)
