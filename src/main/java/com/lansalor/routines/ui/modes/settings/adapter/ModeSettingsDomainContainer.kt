/*
 * Immutable bundle of domain lists, the mode type and three flags, passed around as a single
 * value. Because it is a data class, two instances are equal only when all eight properties are
 * equal.
 */
package com.lansalor.routines.ui.modes.settings.adapter

import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.schedules.Schedule

data class ModeSettingsDomainContainer(
    val rules: List<Rule>,
    val schedules: List<Schedule>,
    val geofences: List<Geofence>,
    val modeType: ModeType,
    val modes: List<Mode>,
    val isRuleCreationAvailable: Boolean,
    val isEmergencyAvailable: Boolean,
    val editMode: Boolean,
)
