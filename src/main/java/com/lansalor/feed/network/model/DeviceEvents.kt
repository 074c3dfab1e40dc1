/*
 * Gson fills events from the "deviceEvents" array; the property is nullable and defaults to null.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class DeviceEvents(
    @SerializedName("deviceEvents")
    val events: List<Event>? = null
)
