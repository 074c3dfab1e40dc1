/*
 * Declares what the connected-to Wi-Fi screen shows (SSID, an optional Wi-Fi toggle, the hub or
 * base station option and help articles) and how it reports taps.
 */
package com.lansalor.app.settings.connectedto.wifi

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsConnectedToWiFiView : SettingsView {
    fun setNetworkData(ssid: String, showNetworkToggle: Boolean = false, isWifiEnabled: Boolean? = null)

    fun setWifiEnabledStatus(active: Boolean)

    fun setConnectedToViewEventsListener(listener: SettingsConnectedToWiFiViewEventsListener)

    fun showKbArticle(kbArticle: String)

    fun setDeviceSupportSmartHubOrBaseStation(
            showNetworkToggle: Boolean = false,
            isWifiEnabled: Boolean? = null)
}
