/*
 * Two band constants produced by WifiBandTypeAdapter, with no automatic or unknown entry.
 */
package com.lansalor.devices.settings.connectedto.wifi.multi

enum class WifiBandType {
    CONNECTED_TO_2_4GHZ,
    CONNECTED_TO_5GHZ,
}
