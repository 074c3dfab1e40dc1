/*
 * Contract between the duress PIN edit screen and its presenter. The presenter pushes the location
 * name, PIN, messages and router through it and receives edit and delete taps through the listener
 * it registers.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.devices.security.pin.SecurityPin

interface SettingsDuressPinEditView : SettingsView, AuthenticationCallerView {

    interface ActionListener {
        fun onPinEditAction()
        fun onPinDeleteAction()
    }

    fun createRouter(): SettingsSecurityPinRouter

    fun setActionListener(actionListener: ActionListener?)

    fun setLocationName(name: String)

    fun setSecurityPin(securityPin: SecurityPin)

    fun displayDeletePinSuccessMessage()

    /**
     * The presenter uses this callback to close the screen.
     */
    fun showSecurityHubOfflineMessage(callback: () -> Unit)

    fun displayInfoMessage()
}
