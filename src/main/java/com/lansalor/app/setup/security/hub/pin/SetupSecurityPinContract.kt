/*
 * Links a view that shows PIN validity and error text to a presenter fed each edit and the
 * submitted PIN.
 */
package com.lansalor.app.setup.security.hub.pin

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView

interface SetupSecurityPinContract {
    interface View : SetupBaseView {
        fun setPinValid(isValid: Boolean, validationError: String?)
    }

    abstract class Presenter : SetupBasePresenter<View>() {
        abstract fun onPinChanged(pin: String)
        abstract fun onPinEntered(pin: String)
    }
}
