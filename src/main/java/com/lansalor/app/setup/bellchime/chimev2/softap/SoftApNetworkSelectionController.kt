/*
 * Callback contract to list Wi-Fi networks and to join one by SSID and password; joining reports a
 * nullable String.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork

interface SoftApNetworkSelectionController {
    fun getWifiNetworkList(callback: (List<WifiNetwork>) -> Unit)

    fun connectToNetwork(ssid: String, password: String, callback: (String?) -> Unit)
}
