/*
 * Gson-mapped toggle for one device, kept in the filter data's devices list.
 */
package com.lansalor.feed.data.model

import com.google.gson.annotations.SerializedName

data class DeviceFilter(
    @SerializedName("deviceId")
    val deviceId: String,

    @SerializedName("enabled")
    val enabled: Boolean
)
