package com.valnorix.utils

import android.annotation.SuppressLint
import android.net.DhcpInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build

fun isAndroidQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 * DhcpInfo holds its addresses as little-endian ints: 0x0101A8C0 is 192.168.1.1.
 */
fun DhcpInfo.toIpInfo(): IPInfo = IPInfo(
    ipAddress = ipAddress.toIpv4String(),
    gateway = gateway.toIpv4String(),
    netmask = netmask.toIpv4String(),
    serverAddress = serverAddress.toIpv4String(),
)

private fun Int.toIpv4String(): String =
    "${this and 0xFF}.${(this shr 8) and 0xFF}.${(this shr 16) and 0xFF}.${(this shr 24) and 0xFF}"

/**
 * The saved configuration of the network named ssid (stored with quotes), or null.
 */
@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
fun getWifiConfiguration(ssid: String, wifiManager: WifiManager): WifiConfiguration? =
    wifiManager.configuredNetworks?.firstOrNull { it.SSID == "\"$ssid\"" }
