/*
 * Band preferences produced by PrimaryNetworkStateAdapter from the strings it accepts.
 */
package com.lansalor.devices.settings.connectedto.wifi.multi

enum class PrimaryNetworkState {
    NETWORK_AUTOMATIC,
    NETWORK_2_4GHZ,
    NETWORK_5GHZ
}
