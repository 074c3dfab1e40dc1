/*
 * A navigation contract for opening the emergency settings flow.
 */
package com.lansalor.routines.ui.modes.settings

interface EmergencySettingsRouter {

    fun toEmergencySettingsFlow()

}
