/*
 * Room entity with one row per location_id, holding the active ModeType and the exemption devices
 * stored as a single string column.
 */
package com.lansalor.routines.data.modes.active.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.lansalor.routines.domain.modes.ModeType

@Entity(tableName = "active_mode")
data class ActiveModeDto(
    @PrimaryKey
    @ColumnInfo(name = "location_id")
    val locationId: String,
    @ColumnInfo(name = "active_mode")
    val activeMode: ModeType,
    @ColumnInfo(name = "exemption_devices")
    val exemptionDevices: String,
)
