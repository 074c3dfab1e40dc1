package com.lansalor.app.settings.securitypin.ui.edit

import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.devices.security.pin.SecurityPin

interface SettingsPrimaryPinEditView : SettingsView,
    AuthenticationCallerView {

    /**
     * Null detaches the listener, as the presenter does on unbind.
     */
    fun setActionListener(actionListener: ActionListener?)
    /**
     * Called on every bind. The presenter releases the returned router on unbind.
     */
    fun createRouter(): SettingsSecurityPinRouter
    fun setSecurityPin(securityPin: SecurityPin)
    fun setLocationName(name: String)
    /**
     * View-related listener to handle its actions.
     */
    interface ActionListener {
        /**
         * Called when the pin name edit action called.
         */
        fun onPinNameEditAction()

        /**
         * Called when the pin edit action called.
         */
        fun onPinEditAction()
    }
}
