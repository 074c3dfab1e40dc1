/*
 * Siren settings that Gson reads and writes under the JSON keys duration and devices.
 */
package com.lansalor.routines.data.panic.remote.dto

import com.google.gson.annotations.SerializedName

data class SirensSettingsDto(
    @SerializedName("duration") val duration: Int,
    @SerializedName("devices") val devices: List<String>,
)
