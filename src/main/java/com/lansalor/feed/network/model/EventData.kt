/*
 * Pairs a DeviceEvents payload under the key data with a success flag under the key success.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class EventData(
    @SerializedName("data")
    val data: DeviceEvents,
    @SerializedName("success")
    val success: Boolean = false
)
