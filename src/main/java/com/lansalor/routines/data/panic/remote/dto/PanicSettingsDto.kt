/*
 * Raw panic settings as read by Gson; every field is nullable, so absent JSON keys arrive as null.
 */
package com.lansalor.routines.data.panic.remote.dto

import com.google.gson.annotations.SerializedName

data class PanicSettingsDto(
    @SerializedName("duration") val duration: Int?,
    @SerializedName("sirens") val sirens: Boolean?,
    @SerializedName("professionalMonitoring") val professionalMonitoring: Boolean?,
    @SerializedName("lights") val lights: List<String>?,
)
