/*
 * Kinds of camera network link, with UNKNOWN for disconnected, missing or unmatched network
 * states.
 */
package com.lansalor.app.stream.measurement

enum class ActiveConnectionType {
    WIFI_AP,
    WIFI_BS,
    LTE,
    ETHERNET,
    UNKNOWN,
}
