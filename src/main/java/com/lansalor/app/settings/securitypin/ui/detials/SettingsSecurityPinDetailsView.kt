/*
 * Defines the contract between the security PIN details screen and its presenter. The presenter
 * pushes into the view the location name, the primary, duress and secondary PINs, their enabled
 * states and the alert messages. The view reports user actions back through the nested
 * ActionListener and supplies the router used for navigation.
 */
package com.lansalor.app.settings.securitypin.ui.detials

import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.security.pin.SecurityPin

interface SettingsSecurityPinDetailsView : SettingsView, AuthenticationCallerView {
    /**
     * Nullable, so passing null detaches the listener.
     */
    fun setActionListener(actionListener: ActionListener?)
    fun setLocationName(name: String)
    fun setPrimaryPin(pin: SecurityPin?)
    fun setDuressPin(pin: SecurityPin?)
    fun setSecondaryPins(pin: List<SecurityPin>)
    fun hidePrimaryPin()
    fun hideDuressPin()
    fun setPrimaryPinEnabled(enable: Boolean)
    fun setDuressPinEnabled(enable: Boolean)
    fun setSecondaryPinEnabled(enable: Boolean)
    fun displaySubscriptionRequiredMessage()
    fun displaySecondaryAndDuressPinDisabledMessage()
    fun displaySetupEmergencyResponseMessage()
    fun displaySecurityHubOfflineMessage()
    fun hideAlertMessage()
    fun createRouter(): SettingsSecurityPinRouter

    /**
     * Callbacks the view fires on user taps. A tap on any PIN row, whatever its kind, arrives
     * through onSecurityPinClick with that pin.
     */
    interface ActionListener {
        fun onSecurityPinClick(securityPin: SecurityPin)
        fun onSetupDuressPin()
        fun onSetupEmergencyResponse()
        fun onSecondaryPinCreateAction()
        fun onClearPinCache()
    }
}
