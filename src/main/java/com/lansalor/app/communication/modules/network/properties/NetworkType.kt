/*
 * Lists the four kinds of network link that the module distinguishes.
 */
package com.lansalor.app.communication.modules.network.properties

enum class NetworkType {
    Wifi,
    Lte,
    Ethernet,
    ArloRF
}
