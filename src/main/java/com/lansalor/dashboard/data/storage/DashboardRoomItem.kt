/*
 * Defines the Room row stored in the Dashboard table, keyed by dashboardId.
 */
package com.lansalor.dashboard.data.storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Dashboard")
data class DashboardRoomItem (
    @PrimaryKey val dashboardId: String,
    val uuid: String,
    val locationId : String
)
