/*
 * Maps a selected-band string to a PrimaryNetworkState by exact, case-sensitive match. Both "2G"
 * and "2.4G" yield NETWORK_2_4GHZ. Any other text, such as "5g" or "auto", throws
 * IllegalStateException, so callers must pass only the four known values.
 */
package com.lansalor.devices.settings.connectedto.wifi.multi

import com.lansalor.base.function.Adapter

class PrimaryNetworkStateAdapter : Adapter<String, PrimaryNetworkState> {

    companion object {
        private const val WIFI_BAND_SELECTED_AUTO = "AUTO"
        private const val WIFI_BAND_SELECTED_2G = "2G"
        private const val WIFI_BAND_SELECTED_5G_ONLY = "5G"
        private const val WIFI_BAND_SELECTED_2_4G_ONLY = "2.4G"
    }

    override fun convert(input: String) = when (input) {
        WIFI_BAND_SELECTED_AUTO -> PrimaryNetworkState.NETWORK_AUTOMATIC
        WIFI_BAND_SELECTED_2_4G_ONLY -> PrimaryNetworkState.NETWORK_2_4GHZ
        WIFI_BAND_SELECTED_2G -> PrimaryNetworkState.NETWORK_2_4GHZ
        WIFI_BAND_SELECTED_5G_ONLY -> PrimaryNetworkState.NETWORK_5GHZ
        else -> throw IllegalStateException("Unknown PrimaryNetwork type $input")
    }
}
