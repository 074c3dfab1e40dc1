/*
 * Answers a network list request with an empty list through the callback.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork

internal fun getWifiNetworkListEmpty(callback: (List<WifiNetwork>) -> Unit) {
    callback(emptyList())
}
