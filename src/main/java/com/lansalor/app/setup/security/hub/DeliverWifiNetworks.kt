/*
 * Forwards the given Wi-Fi network list to the callback as the same list object, without
 * filtering.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork

suspend fun deliverWifiNetworks(wiFiNetworks: List<WifiNetwork>, callback: (List<WifiNetwork>) -> Unit) {
    callback(wiFiNetworks)
}
