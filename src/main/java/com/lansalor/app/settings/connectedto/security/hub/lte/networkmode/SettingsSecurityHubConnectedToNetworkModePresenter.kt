/*
 * Drives the network-mode screen from the hub's LTE state. When the view becomes visible, the
 * hub's current mode is shown. On a user choice, the chosen mode is shown at once and the
 * interactor is run behind a loading indicator. Afterwards the hub's mode is read back, so the
 * view ends on the hub's stored mode whether or not the change worked.
 */
package com.lansalor.app.settings.connectedto.security.hub.lte.networkmode

import com.lansalor.app.settings.connectedto.security.hub.communication.SetSecurityHubLteNetworkModeInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.modules.network.model.NetworkMode
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.launch

class SettingsSecurityHubConnectedToNetworkModePresenter(
    private val securityHub: SecurityHub
) : SettingsSecurityHubConnectedToNetworkModeContract.Presenter() {

    override fun onViewVisible() {
        // requireNotNull throws IllegalArgumentException when the hub has no lteState.
        view?.setNetworkMode(requireNotNull(securityHub.lteState).networkMode)
    }

    override fun onNetworkModeAction(networkMode: NetworkMode) {
        presenterScope.launch {
            view?.setNetworkMode(networkMode)
            view?.startLoading()

            try {
                SetSecurityHubLteNetworkModeInteractor(securityHub, networkMode).invoke()
            } catch (e: Exception) {
                ArloLog.e(TAG, "Error during block execution", e)
                view?.displayError(e.message)
            }

            // Re-reading the hub undoes the optimistic selection if the change did not take
            // effect.
            view?.setNetworkMode(requireNotNull(securityHub.lteState).networkMode)
            view?.stopLoading()
        }
    }

}
