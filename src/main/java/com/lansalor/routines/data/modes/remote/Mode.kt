/*
 * Holds one mode's JSON body as Gson reads and writes it, keyed by the serialized names. It
 * carries no mode type, which travels as the response map key or the request path instead.
 */
package com.lansalor.routines.data.modes.remote

import com.google.gson.annotations.SerializedName

data class Mode(
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("exitDelay")
    val exitDelay: Int,
    @field:SerializedName("automations")
    val automations: List<String>,
    @field:SerializedName("schedules")
    val schedules: List<String>,
    @field:SerializedName("geofences")
    val geofences: List<String>,
    @field:SerializedName("shortcuts")
    val shortcuts: List<String>,
    @field:SerializedName("rules")
    val rules: List<String>
)
