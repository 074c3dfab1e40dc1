/*
 * Mirrors one dashboard as JSON, keeping each widget as a WidgetJsonItem with string size and
 * characteristic. version is a Long, and displayType and columns default to "Phone" and 6 when
 * built from Kotlin.
 */
package com.lansalor.dashboard.data.network

import com.google.gson.annotations.SerializedName

data class DashboardJsonItem(
    @SerializedName("dashboardId") val dashboardId: String,
    @SerializedName("version") val version: Long,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("widgets") val widgets: List<WidgetJsonItem>,
    @SerializedName("locationId") val locationId: String,
    @SerializedName("displayType") val displayType: String = "Phone",
    @SerializedName("columns") val columns: Int = 6
)
