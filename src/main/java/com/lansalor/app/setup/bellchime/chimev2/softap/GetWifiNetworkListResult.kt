/*
 * Hands the given Wi-Fi network list to the callback as it is, without filtering it.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork

internal fun getWifiNetworkListResult(
    wiFiNetworks: List<WifiNetwork>,
    callback: (List<WifiNetwork>) -> Unit,
) {
    callback(wiFiNetworks)
}
