/*
 * Links the pass-naming view and presenter. The view forwards name edits, the chosen name and the
 * Pay save outcome. The presenter toggles the Next button and hands back a signed JWT to save.
 */
package com.lansalor.app.setup.nfc.create

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView

interface SetupNameThePassContract {
    interface View: SetupBaseView{
        fun setNextActionAvailable(isAvailable: kotlin.Boolean)
        fun savePassToGooglePay(signedJwt: String)
    }

    abstract class Presenter : SetupBasePresenter<View>() {
        abstract fun onPassNameChanged(passName: String)
        abstract fun onPassNameSelected(passName: String)
        abstract fun onGooglePassSaved()
        abstract fun onGooglePassError()
    }

}
