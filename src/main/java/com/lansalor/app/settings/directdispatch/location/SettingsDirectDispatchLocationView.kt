/*
 * Contract the presenter drives: it supplies the router, takes the click listener at bind and
 * shows a loaded location.
 */
package com.lansalor.app.settings.directdispatch.location

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

interface SettingsDirectDispatchLocationView : SettingsView {

    fun createRouter(): SettingsDirectDispatchLocationRouter
    fun setActionListener(listener: OnActionListener)
    fun setLocation(location: EmergencyLocation)

    /**
     * The view calls these on clicks, and the presenter routes each one.
     */
    interface OnActionListener {
        fun onLocationInfoClick()
        fun onPhoneNumberClick()
        fun onSetupClick()
    }
}
