/*
 * Contract the presenter drives: showing the number, taking the edit-click listener, supplying the
 * router and receiving update events returned from editing.
 */
package com.lansalor.app.settings.directdispatch.location.phone

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent

interface SettingsDirectDispatchPhoneNumberView : SettingsView {
    interface OnActionListener {
        fun onPhoneNumberEditClick()
    }

    fun setPhoneNumber(number: String)
    fun setActionListener(actionListener: OnActionListener)
    fun createRouter(): SettingsDirectDispatchPhoneNumberRouter
    fun handleEvent(event: EmergencyDataUpdatedEvent)
}
