/*
 * Connects the pin page to SetupSecurityHubPinFlow. Each edit is checked with whichever validator
 * the flow holds at that moment, so the same presenter serves both the first entry and the
 * re-entry. Submitting reports loading and failure to the view; success needs no handling here
 * because the flow advances by itself.
 */
package com.lansalor.app.setup.security.hub.pin

import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.pinentry.PinValidator

/**
 * Checks each edit against the flow's validator and hands the pin to the flow on Next.
 */
class SetupSecurityHubPinPresenter(private val flow: SetupSecurityHubPinFlow) : SetupSecurityPinContract.Presenter() {

    override fun onPinChanged(pin: String) {
        when (val result = flow.pinValidator.validatePin(pin)) {
            is PinValidator.ValidationResult.Valid -> view?.setPinValid(true, null)
            is PinValidator.ValidationResult.Invalid -> view?.setPinValid(false, result.error)
        }
    }

    override fun onPinEntered(pin: String) {
        flow.onPinEntered(pin, object : OperationCallback {
            override fun onLoading(isLoading: Boolean) {
                view?.setLoading(isLoading)
            }

            override fun onComplete(success: Boolean, errorText: String?) {
                if (!success) {
                    view?.setError(errorText)
                }
            }
        })
    }
}
