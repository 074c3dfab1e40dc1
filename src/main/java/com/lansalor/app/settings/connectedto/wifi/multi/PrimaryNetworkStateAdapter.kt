/*
 * Converts a band selection string into a PrimaryNetworkState and fails on any string it does not
 * list.
 */
package com.lansalor.app.settings.connectedto.wifi.multi

import com.lansalor.base.function.Adapter
import com.lansalor.devices.settings.connectedto.wifi.multi.PrimaryNetworkState

class PrimaryNetworkStateAdapter : Adapter<String, PrimaryNetworkState> {

    override fun convert(input: String): PrimaryNetworkState {
        // Matching is exact and case-sensitive, so "auto" or " 5G" reaches error(), which throws
        // IllegalStateException.
        return when (input) {
            WIFI_BAND_SELECTED_AUTO -> PrimaryNetworkState.NETWORK_AUTOMATIC
            // "2G" and "2.4G" are two spellings that both give NETWORK_2_4GHZ.
            WIFI_BAND_SELECTED_2G -> PrimaryNetworkState.NETWORK_2_4GHZ
            WIFI_BAND_SELECTED_5G_ONLY -> PrimaryNetworkState.NETWORK_5GHZ
            WIFI_BAND_SELECTED_2_4G_ONLY -> PrimaryNetworkState.NETWORK_2_4GHZ
            else -> error("Unknown PrimaryNetwork type $input")
        }
    }

    companion object {
        private const val WIFI_BAND_SELECTED_AUTO = "AUTO"
        private const val WIFI_BAND_SELECTED_2G = "2G"
        private const val WIFI_BAND_SELECTED_5G_ONLY = "5G"
        private const val WIFI_BAND_SELECTED_2_4G_ONLY = "2.4G"
    }
}
