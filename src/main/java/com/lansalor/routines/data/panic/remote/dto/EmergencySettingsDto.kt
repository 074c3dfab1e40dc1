/*
 * Pairs optional sirens and panic settings, read from JSON keys via Gson.
 */
package com.lansalor.routines.data.panic.remote.dto

import com.google.gson.annotations.SerializedName

data class EmergencySettingsDto(
    @SerializedName("sirens") val sirens: SirensSettingsDto?,
    @SerializedName("panic") val panic: PanicDto?
)
