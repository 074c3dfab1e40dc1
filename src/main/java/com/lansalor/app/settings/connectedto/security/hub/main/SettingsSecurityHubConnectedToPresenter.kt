/*
 * Decides what the connected-to screen shows for one security hub and whether taps on its entries
 * navigate. On each view-visible event it either signals offline or maps the hub's network
 * connection states, together with its LTE data plan, into screen states for the view. The Wi-Fi
 * and LTE actions rebuild the states at tap time and navigate only when a matching state exists.
 * All navigation goes through the view's router and is skipped when the view or router is null.
 */
package com.lansalor.app.settings.connectedto.security.hub.main

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.settings.connectedto.security.hub.state.SecurityHubConnectedToState
import com.lansalor.app.settings.connectedto.security.hub.state.SecurityHubConnectedToStateMapper
import com.lansalor.app.settings.securitypin.utils.isOffline
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.DeviceSupport

class SettingsSecurityHubConnectedToPresenter(
        val securityHub: SecurityHub,
        val deviceDescription: DeviceSupport.DeviceDescription
) : SettingsSecurityHubConnectedToContract.Presenter() {

    companion object {

        /**
         * Key given to the device description to look up the article URL for the find-out-more
         * entry.
         */
        private const val LTE_BACKUP_BOX_KB_ARTICLE_KEY = "lteBackupBox"

    }

    override fun onViewVisible() {
        // The offline check skips mapping entirely, and the view then shows its single offline
        // entry.
        if (securityHub.isOffline()) {
            view?.isDeviceOnline(false)

        } else {
            val lteDataPlan = ArloSmartUtils.getLteDataPlan(securityHub)
            val networkConnectionStates = securityHub.networkConnectionStates
            val hubStates = SecurityHubConnectedToStateMapper(lteDataPlan).convert(networkConnectionStates)
            view?.setSecurityHubNetworkStates(hubStates)
        }
    }


    override fun onWifiAction() {
        executeOnActiveWifiConnection {
            // requireNotNull throws IllegalArgumentException if the hub has no unique id.
            view?.getRouter()?.toWifiNetworkSettings(requireNotNull(securityHub.uniqueId))
        }
    }


    override fun onLteAction() {
        executeOnActiveOrStandbyLteConnection {
            view?.getRouter()?.toLteNetworkSettings(requireNotNull(securityHub.uniqueId))
        }
    }


    override fun onFindOutMoreAction() {
        val kbArticleUrl = deviceDescription.getKbArticleUrl(LTE_BACKUP_BOX_KB_ARTICLE_KEY)
        // If there is no article URL for the key, the tap does nothing.
        if (kbArticleUrl != null) {
            view?.getRouter()?.toFindOutMoreKbArticle(kbArticleUrl)
        }
    }


    /**
     * Recomputes states from the hub at tap time instead of reusing those shown. For example, if
     * no Wifi.Active state exists now, the tap is ignored even though a Wi-Fi entry is on screen.
     */
    private fun executeOnActiveWifiConnection(block: () -> Unit) {
        val lteDataPlan = ArloSmartUtils.getLteDataPlan(securityHub)
        val networkConnectionStates = securityHub.networkConnectionStates
        val hubStates = SecurityHubConnectedToStateMapper(lteDataPlan).convert(networkConnectionStates)
        val hasActiveWifiNetwork = hubStates.any { it is SecurityHubConnectedToState.Wifi.Active }
        if (hasActiveWifiNetwork) {
            block()
        }
    }


    private fun executeOnActiveOrStandbyLteConnection(block: () -> Unit) {
        val lteDataPlan = ArloSmartUtils.getLteDataPlan(securityHub)
        val networkConnectionStates = securityHub.networkConnectionStates
        val hubStates = SecurityHubConnectedToStateMapper(lteDataPlan).convert(networkConnectionStates)
        // Accepts Active, Standby and Offline LTE states. With any other LTE state, or none, the
        // block does not run.
        val hasActiveOrStandByLteNetwork = hubStates.any {
            it is SecurityHubConnectedToState.Lte.Active ||
                    it is SecurityHubConnectedToState.Lte.Standby ||
                    it is SecurityHubConnectedToState.Lte.Offline
        }
        if (hasActiveOrStandByLteNetwork) {
            block()
        }
    }

}
