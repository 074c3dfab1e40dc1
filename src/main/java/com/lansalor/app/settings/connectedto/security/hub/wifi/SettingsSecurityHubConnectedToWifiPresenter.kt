/*
 * Presenter for the Wifi page: it shows the hub's current SSID when the page becomes visible, or
 * closes the page when no SSID is known.
 */
package com.lansalor.app.settings.connectedto.security.hub.wifi

import com.lansalor.devices.security.hub.SecurityHub

internal class SettingsSecurityHubConnectedToWifiPresenter(val securityHub: SecurityHub) :
    SettingsSecurityHubConnectedToWifiContract.Presenter() {
    override fun onChangeNetworkAction() {
        // requireNotNull throws IllegalArgumentException if the hub has no unique id.
        getView()?.router?.toNetworkChangeFlow(requireNotNull(securityHub.uniqueId))
    }

    override fun onViewVisible() {
        // A missing wifi state or a null SSID both lead to the page being finished.
        securityHub.wifiState?.ssid?.let { ssid ->
            view?.setNetworkName(ssid)
        } ?: run {
            view?.finish()
        }
    }
}
