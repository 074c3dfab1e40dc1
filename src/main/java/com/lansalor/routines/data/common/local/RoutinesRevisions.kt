/*
 * Room entity with one row per location, holding a separate revision counter for each routines
 * document type, such as modes, rules, schedules, geofences and panic settings.
 */
package com.lansalor.routines.data.common.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "routines_revision",
)
data class RoutinesRevisions(
    @PrimaryKey
    val locationId: String,
    @ColumnInfo
    val infoRevision: Long,
    @ColumnInfo
    val activeModeRevision: Long,
    @ColumnInfo
    val modesRevision: Long,
    @ColumnInfo
    val rulesRevision: Long,
    @ColumnInfo
    val schedulesRevision: Long,
    @ColumnInfo
    val exceptionDevicesRevision: Long,
    @ColumnInfo
    val entryExitDelayRevision: Long,
    @ColumnInfo
    val geofencesRevision: Long,
    @ColumnInfo
    val panicSettingsRevision: Long,
)
