/*
 * Contract for the emergency-location screen's view. The presenter pushes a location name and an
 * emergency location into it, registers a listener for the edit action, and gets a router from it
 * for navigation.
 */
package com.lansalor.app.settings.locations.e911.select

import com.lansalor.app.e911.EmergencyLocation
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsUserLocationE911View : SettingsView {

    fun setLocationName(name: String)
    fun setEmergencyLocation(emergencyLocation: EmergencyLocation)
    fun setActionListener(listener: OnActionListener?)
    fun createRouter(): SettingsUserLocationE911Router

    interface OnActionListener {
        fun onEditEmergencyLocationAction()
    }
}
