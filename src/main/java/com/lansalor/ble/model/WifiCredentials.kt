/*
 * Bundles the network name, password, authentication flag and band for one Wi-Fi network.
 */
package com.lansalor.ble.model

data class WifiCredentials(
    val wifiName: String,
    val wifiPassword: String,
    val authenticationFlag: SSIDResult.SSID_FLAG,
    val wifiBand: WifiBandMode
)
