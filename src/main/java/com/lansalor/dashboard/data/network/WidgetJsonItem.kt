/*
 * Mirrors one widget as JSON: the key "deviceId" lands in deviceUniqueId, and size and
 * characteristic stay raw strings for the enums' fromString helpers.
 */
package com.lansalor.dashboard.data.network

import com.google.gson.annotations.SerializedName

data class WidgetJsonItem(
    @SerializedName("widgetId") val widgetId: String,
    @SerializedName("deviceId") val deviceUniqueId: String,
    @SerializedName("index") val index: Int,
    @SerializedName("size") val size: String,
    @SerializedName("characteristic") val characteristic: String
)
