/*
 * Room row stored in the Widgets table, linked to a dashboard by dashboardId.
 */
package com.lansalor.dashboard.data.storage

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lansalor.dashboard.data.WidgetCharacteristic
import com.lansalor.dashboard.data.WidgetSize

/**
 * The DAO sorts each dashboard's widgets by index, ascending.
 */
@Entity(tableName = "Widgets")
data class WidgetRoomItem (
   @PrimaryKey val widgetId : String,
   val dashboardId: String,
   val index: Int,
   val deviceUniqueId: String,
   val size: WidgetSize,
   val characteristic: WidgetCharacteristic
   )
