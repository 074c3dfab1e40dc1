/*
 * Defines the MVP contract for the network credential screen. The view reports input through
 * ActionListener, and the presenter answers by turning the next action on or off.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView

interface SetupNetworkCredentialContract {
    interface View: SetupBaseView {
        fun setNextActionAvailable(isAvailable: Boolean)
        /**
         * The presenter sets this on bind; while it is null, text changes and continue clicks go
         * nowhere.
         */
        var actionListener: ActionListener?
    }

    abstract class Presenter: SetupBasePresenter<View>()

    interface ActionListener {
        fun onNetworkNameChanged(networkName: String)
        fun onWiFiPasswordChanged(password: String)
        fun onContinue(networkName: String, password: String)
    }
}
