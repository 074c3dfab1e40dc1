/*
 * Serializable mode definition: its type, name and exit delay, plus ID lists of linked rules,
 * automations, schedules, geofences and shortcuts.
 */
package com.lansalor.routines.domain.modes

import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.shortcuts.ShortcutId

import java.io.Serializable

/**
 * overridingMode holds a whole nested Mode, which is also Serializable, and defaults to null;
 * data-class equality compares it too.
 */
data class Mode(
    val modeType: ModeType,
    val name: String,
    val exitDelay: Int,
    val rules: List<RuleId>,
    val automations: List<AutomationId>,
    val schedules: List<ScheduleId>,
    val geofences: List<GeofenceId>,
    val shortcuts: List<ShortcutId>,
    val overridingMode: Mode? = null
) : Serializable
