package com.lansalor.routines.ui.automations.action.selectautomation

/**
 * The screen that adds an automation action; its own kind of automation is left out of the list.
 */
enum class SourceAddingAction {
    General,
    Schedule,
    Geofence
}
