/*
 * Maps a Wi-Fi band to the byte that stands for it, and back.
 */
package com.lansalor.ble.model

enum class WifiBandMode(val band: Byte) {
    WIFI_2_4GHZ(0),
    WIFI_5GHZ(1);

    companion object {
        /**
         * Byte 0 gives WIFI_2_4GHZ and 1 gives WIFI_5GHZ; any other byte throws.
         */
        fun of(band: Byte): WifiBandMode {
            return values().firstOrNull {
                it.band == band
            } ?: throw IllegalAccessException("Invalid band value")
        }
    }
}
