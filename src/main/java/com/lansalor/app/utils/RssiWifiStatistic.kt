/*
 * Sorts a Wi-Fi RSSI in dBm into good, fair or poor bands and reads the RSSI from a JSON
 * properties object.
 */
package com.lansalor.app.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.lansalor.commonresources.R
import org.json.JSONObject

private const val GOOD_RSSI_WIFI_SIGNAL_THRESHOLD = -65
private const val POOR_RSSI_WIFI_SIGNAL_THRESHOLD = -79

fun getColorForRSSIWiFi(context: Context, rssiWifi: Int): Int {
    return when {
        rssiWifi > GOOD_RSSI_WIFI_SIGNAL_THRESHOLD -> {
            ContextCompat.getColor(context, R.color.arlo_green_migrated)
        }

        // Both bounds are inclusive: -65 and -79 give yellow, -64 gives green and -80 gives red.
        rssiWifi in POOR_RSSI_WIFI_SIGNAL_THRESHOLD..GOOD_RSSI_WIFI_SIGNAL_THRESHOLD -> {
            ContextCompat.getColor(context, R.color.arlo_yellow_migrated)
        }

        else -> {
            ContextCompat.getColor(context, R.color.arlo_red)
        }
    }
}

/**
 * Returns null only when the key is absent; a present but non-numeric value gives 0 from optInt.
 */
fun getRssi(propertiesObject: JSONObject): Int? =
    if (propertiesObject.has("RSSI")) propertiesObject.optInt("RSSI") else null

fun isPoorRSSIWifi(rssiWifi: Int): Boolean = rssiWifi < POOR_RSSI_WIFI_SIGNAL_THRESHOLD
