/*
 * Holds a Wi-Fi network's SSID, encryption type, band label and RSSI.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.response

data class WifiNetwork(
        val ssid: String,
        val encrypt: WifiEncrypt,
        val band: String,
        val rssi: Int
)
