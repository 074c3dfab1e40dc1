/*
 * Panic state with every field nullable; with no SerializedName, Gson matches JSON keys to the
 * property names.
 */
package com.lansalor.routines.data.panic.remote.dto

class PanicStateDto(
    val expiration: Long?,
    val silentEmergency: String?,
    val audibleEmergency: String?,
    val emergencyResponsePending: Boolean?,
    val triggerId: String?,
    val alertId: String?,
    val activatePanic: ActivatePanicSettingsDto?,
)
