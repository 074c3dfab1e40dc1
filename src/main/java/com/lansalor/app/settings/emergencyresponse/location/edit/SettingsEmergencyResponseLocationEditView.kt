/*
 * Sets out what the presenter needs from the screen: a router, subtitle and location display,
 * click wiring and handling of result events.
 */
package com.lansalor.app.settings.emergencyresponse.location.edit

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

interface SettingsEmergencyResponseLocationEditView : SettingsView {

    fun createRouter(): SettingsEmergencyResponseLocationEditRouter

    fun setToolbarSubtitle(subtitle: String)

    fun setLocation(location: EmergencyLocation)

    fun setActionListener(listener: OnActionListener)

    fun handleEvent(event: EmergencyDataUpdatedEvent)

    /**
     * The presenter sets this listener in bind(). Each click opens the matching edit page for the
     * location.
     */
    interface OnActionListener {
        fun onLocationEditClick()

        fun onMembersEditClick()

        fun onPetsEditClick()
    }
}
