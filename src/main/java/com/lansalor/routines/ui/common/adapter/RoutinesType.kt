package com.lansalor.routines.ui.common.adapter

/**
 * The kinds of routine.
 */
enum class RoutinesType {
    MODES,
    AUTOMATIONS,
    SHORTCUTS
}
