package com.lansalor.app.setup.essential2.setupnetwork

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.ble.model.SSIDResult
import com.lansalor.ble.model.WifiBandMode

interface SetupNetworkCredentialManualContract {
    interface View : SetupBaseView {
        fun setNextActionAvailable(isAvailable: Boolean)
        var actionListener: ActionListener?
    }

    abstract class Presenter : SetupBasePresenter<View>()

    interface ActionListener {
        fun onNetworkNameChanged(networkName: String)
        fun onWiFiPasswordChanged(password: String)

        /**
         * The SSID flag and band come from the selected network; saveNetwork is the state of the
         * "save Wi-Fi" box.
         */
        fun onContinue(
            networkName: String,
            password: String,
            ssidFlag: SSIDResult.SSID_FLAG,
            wifiBand: WifiBandMode,
            saveNetwork: Boolean,
        )
    }
}
