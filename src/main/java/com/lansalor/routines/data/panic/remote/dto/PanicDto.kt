/*
 * Optional panic settings for manual and automation triggers, under their JSON keys.
 */
package com.lansalor.routines.data.panic.remote.dto

import com.google.gson.annotations.SerializedName

data class PanicDto(
    @SerializedName("automation") val automation: PanicSettingsDto?,
    @SerializedName("manual") val manual: PanicSettingsDto?,
)
