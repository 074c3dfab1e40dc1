/*
 * Maps a connected-band string to WifiBandType by exact match. Unlike PrimaryNetworkStateAdapter
 * it rejects "2G", so only "2.4G" and "5G" succeed and anything else throws IllegalStateException.
 */
package com.lansalor.devices.settings.connectedto.wifi.multi

import com.lansalor.base.function.Adapter

class WifiBandTypeAdapter : Adapter<String, WifiBandType> {

    companion object {
        private const val WIFI_BAND_2_4G = "2.4G"
        private const val WIFI_BAND_5G = "5G"
    }

    override fun convert(input: String) = when (input) {
        WIFI_BAND_2_4G -> WifiBandType.CONNECTED_TO_2_4GHZ
        WIFI_BAND_5G -> WifiBandType.CONNECTED_TO_5GHZ
        else -> throw IllegalStateException("Unknown WifiBand type $input")
    }
}
