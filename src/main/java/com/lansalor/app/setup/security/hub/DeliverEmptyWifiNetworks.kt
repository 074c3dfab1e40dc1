/*
 * Hands the callback an empty Wi-Fi network list rather than null.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork

suspend fun deliverEmptyWifiNetworks(callback: (List<WifiNetwork>) -> Unit) {
    callback(emptyList())
}
