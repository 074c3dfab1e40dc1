/*
 * Contract between the set-PIN screen and the code driving it: user events such as a random-PIN
 * request, text changes and submit go out through ActionListener, and results come back as calls
 * that set validity, texts, errors, success or offline messages, or switch views. createRouter
 * supplies the router for navigation.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.app.settings.securitypin.utils.PinValidationResult
import com.lansalor.base.clean.ui.BaseView

interface SettingsSetPinView : BaseView {

    interface ActionListener {
        fun onGenerateRandomPinAction()
        fun onSubmit(pin: String)
        fun onPinChanged(pin: String)
    }

    fun setActionListener(actionListener: ActionListener?)
    fun setPinValid(isValid: Boolean)
    fun setTitle(title: String)
    fun setDescription(description: String)
    fun showDuressPinView()
    fun showGuidelines()
    fun showPinVerificationView()
    fun displayError(error: String)
    fun setPinError(validationError: PinValidationResult)
    fun showPinUpdateSuccessMessage(flowType: SecurityPinFlowType)
    fun showSecurityHubOfflineMessage(callback: () -> Unit)
    fun setGeneratedRandomPin(pin: String)
    fun createRouter(): SettingsSecurityPinRouter
}
