/*
 * Generic Gson wrapper pairing a typed data payload with a success flag.
 */
package com.lansalor.dashboard.data

import com.google.gson.annotations.SerializedName

data class EventData<out T>(
    @SerializedName("data") val data: T,
    @SerializedName("success") val success: Boolean = false
)
