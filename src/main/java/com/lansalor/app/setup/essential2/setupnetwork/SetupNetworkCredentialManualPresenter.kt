package com.lansalor.app.setup.essential2.setupnetwork

import com.lansalor.app.setup.bellchime.parrot.NetworkConnectionController
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.ble.model.SSIDResult
import com.lansalor.ble.model.WifiBandMode
import com.lansalor.ble.model.WifiCredentials

/**
 * Enables Next once the typed text is not empty and hands the credentials to the flow, which sends
 * them to the device.
 */
class SetupNetworkCredentialManualPresenter(private val flow: SetupFlow?) :
    SetupNetworkCredentialManualContract.Presenter(), SetupNetworkCredentialManualContract.ActionListener {

    override fun bind(view: SetupNetworkCredentialManualContract.View) {
        super.bind(view)
        view.actionListener = this
    }

    override fun unbind() {
        view?.actionListener = null
        super.unbind()
    }

    override fun onNetworkNameChanged(networkName: String) {
        view?.setNextActionAvailable(networkName.isNotEmpty())
    }

    override fun onWiFiPasswordChanged(password: String) {
        view?.setNextActionAvailable(password.isNotEmpty())
    }

    /**
     * A flow that is not a NetworkConnectionController gets nothing. The flow has no store for
     * networks, so saveNetwork is not kept.
     */
    override fun onContinue(
        networkName: String,
        password: String,
        ssidFlag: SSIDResult.SSID_FLAG,
        wifiBand: WifiBandMode,
        saveNetwork: Boolean,
    ) {
        (flow as? NetworkConnectionController)?.setNetworkInfo(
            WifiCredentials(networkName, password, ssidFlag, wifiBand)
        )
    }
}
