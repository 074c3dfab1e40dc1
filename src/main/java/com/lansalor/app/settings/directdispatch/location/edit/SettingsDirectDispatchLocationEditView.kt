/*
 * Contract the edit screen implements for its presenter: it supplies the router, accepts the click
 * listener, shows a loaded location and receives update events that come back from the setup
 * pages.
 */
package com.lansalor.app.settings.directdispatch.location.edit

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

interface SettingsDirectDispatchLocationEditView : SettingsView {

    interface OnActionListener {
        fun onLocationEditClick()
        fun onMembersEditClick()
        fun onPetsEditClick()
    }

    fun createRouter(): SettingsDirectDispatchLocationEditRouter

    fun setActionListener(listener: OnActionListener)

    fun setLocation(location: EmergencyLocation)

    fun handleEvent(event: EmergencyDataUpdatedEvent)
}
