package com.lansalor.routines.ui.device.action.actiontype

/**
 * The screen that opened the device action settings: an automation rule, a schedule or a geofence.
 */
enum class ActionSettingsMode {
    RULES,
    SCHEDULES,
    GEOFENCES
}
