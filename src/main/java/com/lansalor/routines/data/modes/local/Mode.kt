/*
 * Room row for one mode of one location; the composite key allows at most one row per location and
 * mode type.
 */
package com.lansalor.routines.data.modes.local

import androidx.room.Entity
import com.lansalor.routines.domain.modes.ModeType

@Entity(primaryKeys = ["locationId", "modeType"])
data class Mode constructor(
    val locationId: String,
    val modeType: ModeType,
    val name: String,
    val exitDelay: Int,
    val rules: List<String>,
    val automations: List<String>,
    val geofences: List<String>,
    val schedules: List<String>,
    val shortcuts: List<String>
)
