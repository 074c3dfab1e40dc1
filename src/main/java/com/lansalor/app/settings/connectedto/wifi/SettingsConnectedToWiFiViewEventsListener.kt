/*
 * Callbacks the view fires for network-change and learn-more taps.
 */
package com.lansalor.app.settings.connectedto.wifi

interface SettingsConnectedToWiFiViewEventsListener {
    fun onNetworkChangeEvent()

    fun onLearnMoreEvent()
}
