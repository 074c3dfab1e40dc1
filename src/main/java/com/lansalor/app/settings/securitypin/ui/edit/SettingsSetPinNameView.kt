/*
 * Declares the contract for a screen that edits a security PIN's name: callers push the name,
 * title, validation results and messages into the view, while the user's edits and submission come
 * back through the nested listener.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.app.settings.securitypin.utils.PinValidationResult
import com.lansalor.base.clean.ui.BaseView

interface SettingsSetPinNameView : BaseView {

    fun setActionListener(actionListener: ActionListener?)

    fun setPinName(name: String)

    fun displayError(error: String)

    fun setPinNameValidationResult(validationResult: PinValidationResult)

    fun setTitle(title: String)

    fun createRouter(): SettingsSecurityPinRouter

    fun showSecurityHubOfflineMessage(callback: () -> Unit)

    fun showPinUpdateSuccessMessage(flowType: SecurityPinFlowType)

    interface ActionListener {
        fun onPinNameChanged(pinName: String)
        // Submission carries the name itself, so it does not depend on an earlier onPinNameChanged
        // call.
        fun onSubmit(pinName: String)
    }
}
