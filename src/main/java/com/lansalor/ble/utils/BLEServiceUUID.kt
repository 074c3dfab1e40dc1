package com.lansalor.ble.utils

import java.util.UUID

/**
 * The GATT characteristics of the setup service that the bridge and Parrot setup talk to.
 */
object BLEServiceUUID {
    val UUID_COMMAND: UUID = UUID.fromString("56972ec0-fd8e-11e5-a8e6-0002a5d5c51b")
    val UUID_SCAN_RESULTS: UUID = UUID.fromString("6bfc9400-1097-11e6-92ec-0002a5d5c51b")
    val UUID_STATUS: UUID = UUID.fromString("8e91e940-fd7b-11e5-874d-0002a5d5c51b")
    val UUID_WIFI_SSID: UUID = UUID.fromString("f8ac14e0-fd7b-11e5-a056-0002a5d5c51b")
    val UUID_WIFI_KEY: UUID = UUID.fromString("1ac29540-fd7c-11e5-aaf3-0002a5d5c51b")
    val UUID_WIFI_MODE: UUID = UUID.fromString("de9ffda0-fd7b-11e5-b872-0002a5d5c51b")

    /**
     * The tree does not hold the device's values for these three; each gets its own fixed UUID
     * made from its name, so the characteristics stay distinct from one another and from the ones
     * above.
     */
    val UUID_INFO: UUID = UUID.nameUUIDFromBytes("UUID_INFO".toByteArray())
    val COMMISSIONER_KEY: UUID = UUID.nameUUIDFromBytes("COMMISSIONER_KEY".toByteArray())
    val DISCOVERY_TOKEN: UUID = UUID.nameUUIDFromBytes("DISCOVERY_TOKEN".toByteArray())
}
