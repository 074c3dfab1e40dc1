/*
 * Maps a network type name to a NetworkType value.
 */
package com.lansalor.devices.communication.modules.network.properties

import com.lansalor.app.communication.modules.network.properties.NetworkType
import com.lansalor.base.function.BaseMapper

class NetworkTypeMapper : BaseMapper<String, NetworkType> {
    override fun map(entity: String): NetworkType {
        // Matching is exact and case-sensitive: "wifi" maps, but "WiFi" or "LTE" throws
        // IllegalStateException, so callers must pass exactly the names shown.
        return when (entity) {
            "lte" -> NetworkType.Lte
            "wifi" -> NetworkType.Wifi
            "ethernet" -> NetworkType.Ethernet
            "arloRF" -> NetworkType.ArloRF
            else -> throw IllegalStateException("Unsupported network type $entity")
        }
    }
}
