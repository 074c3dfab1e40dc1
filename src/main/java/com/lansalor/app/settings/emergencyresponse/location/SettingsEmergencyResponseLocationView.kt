/*
 * Contract between the location settings screen and its presenter: the view supplies a router and
 * an action listener slot, and it receives the loaded location's name and data.
 */
package com.lansalor.app.settings.emergencyresponse.location

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

interface SettingsEmergencyResponseLocationView : SettingsView {
    interface OnActionListener {
        fun onSetupClick()
        fun onLocationEditClick()
        fun onAdditionalPropertyInfoClick()
        fun onMemberAndPetInfoClick()
        fun onPhoneNumberClick()
        fun onVideoVerificationClick()
        fun onEmergencyContactClick()
    }

    /**
     * Called by the presenter once per bind; the presenter drops its reference on unbind.
     */
    fun createRouter(): SettingsEmergencyResponseLocationRouter

    fun setActionListener(listener: OnActionListener)

    fun setLocationName(locationName: String)
    fun setLocation(location: EmergencyLocation)
}
