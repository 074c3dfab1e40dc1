/*
 * Reads the SSID and IPv4 address on demand from WifiManager's connection info, keeping no state
 * beyond the lazily fetched service.
 */
package com.lansalor.networking.wifi.impl

import android.content.Context
import android.net.wifi.WifiManager
import androidx.core.content.getSystemService
import com.lansalor.logger.ArloLog
import com.lansalor.networking.wifi.ArloWiFiManager
import com.lansalor.networking.wifi.model.SSID
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale

internal class LegacyAndroidWiFiManager(private val context: Context) : ArloWiFiManager {
    private val wifiManager by lazy(LazyThreadSafetyMode.NONE) {
        context.getSystemService<WifiManager>()
    }

    override fun getSSID(): String? = currentSSID

    @Suppress("DEPRECATION")
    val currentSSID: String?
        get() = SSID.createOrNull(wifiManager?.connectionInfo?.ssid)?.value

    @Suppress("DEPRECATION")
    override fun getInetAddresses(): List<InetAddress> {
        // A zero ipAddress, a missing service or missing connection info each give an empty list.
        return wifiManager?.connectionInfo?.takeIf { it.ipAddress != 0 }?.let {
            // ipAddress holds the IPv4 octets with the lowest byte first
            val formatedIp = String.format(
                Locale.ENGLISH,
                "%d.%d.%d.%d",
                it.ipAddress and 0xff,
                (it.ipAddress shr 8) and 0xff,
                (it.ipAddress shr 16) and 0xff,
                (it.ipAddress shr 24) and 0xff
            )

            // Given a dotted literal, getByName parses it without a DNS lookup; for example,
            // 0x0101A8C0 formats as 192.168.1.1.
            try {
                InetAddress.getByName(formatedIp)
            } catch (e: UnknownHostException) {
                ArloLog.e(TAG, "Failed to create InetAddress", e)
                null
            }
        }?.let { listOf(it) } ?: emptyList()
    }

    private companion object {
        const val TAG = "LegacyAndroidWiFiManager"
    }
}
