/*
 * Abstracts reading the connected Wi-Fi SSID and the network's IP addresses.
 */
package com.lansalor.networking.wifi

import java.net.InetAddress

interface ArloWiFiManager {
    fun getSSID(): String?
    fun getInetAddresses(): List<InetAddress>
}
