package com.lansalor.routines.ui.automations.education.model

/**
 * The kinds of automation that have an education screen. The name is the key of its shown state.
 */
enum class AutomationEducationType {
    ARRIVE_LEAVE,
    SCHEDULE
}
