/*
 * Presenter for the credential screen. It enables next whenever the field that just changed is
 * non-empty. On continue it either passes the name to the flow and advances, or asks the flow to
 * connect with the password. Both paths depend on the flow also implementing
 * SetupSecurityHubNetworkFlow or SoftApNetworkSelectionController; otherwise that call is skipped.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.app.setup.bellchime.chimev2.softap.SoftApNetworkSelectionController
import com.lansalor.app.setup.flow.SetupFlow

class SetupNetworkCredentialPresenter(private val flow: SetupFlow)
    : SetupNetworkCredentialContract.Presenter(), SetupNetworkCredentialContract.ActionListener {

    /**
     * Null when the flow is not a SoftApNetworkSelectionController; it is set only in bind.
     */
    private var provider: SoftApNetworkSelectionController? = null

    override fun bind(view: SetupNetworkCredentialContract.View) {
        super.bind(view)
        view.actionListener = this
        provider = flow as? SoftApNetworkSelectionController
    }

    override fun onNetworkNameChanged(networkName: String) {
        view?.setNextActionAvailable(networkName.isNotEmpty())
    }

    override fun onWiFiPasswordChanged(password: String) {
        view?.setNextActionAvailable(password.isNotEmpty())
    }

    override fun onContinue(networkName: String, password: String)  {
        // An empty password means only a name was collected, so the name is recorded and the flow
        // advances. Otherwise loading shows until the connect callback returns.
        if (password.isEmpty()) {
            (flow as? SetupSecurityHubNetworkFlow)?.onNetworkNameEntered(networkName)
            flow.onNext()
        } else {
            view?.setLoading(true)
            provider?.connectToNetwork(networkName, password) {
                view?.setLoading(false)
            }
        }
    }
}
