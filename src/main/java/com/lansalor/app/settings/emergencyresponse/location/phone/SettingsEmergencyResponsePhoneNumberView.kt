/*
 * Contract between presenter and fragment: the presenter calls these methods, the fragment
 * implements them, and OnActionListener carries edit clicks back to the presenter.
 */
package com.lansalor.app.settings.emergencyresponse.location.phone

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent

interface SettingsEmergencyResponsePhoneNumberView : SettingsView {
    interface OnActionListener {
        fun onPhoneNumberEditClick()
    }

    fun setActionListener(actionListener: OnActionListener)

    fun setPhoneNumber(number: String)

    fun createRouter(): SettingsEmergencyResponsePhoneNumberRouter

    fun handleEvent(event: EmergencyDataUpdatedEvent)
}
