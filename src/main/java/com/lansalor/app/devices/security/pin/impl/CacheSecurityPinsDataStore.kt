/*
 * Keeps security pin lists in memory, one list per hub, keyed by the hub's deviceId. getPins
 * returns null for a hub that was never saved, which differs from an empty list. savePins replaces
 * the whole list, savePin inserts or replaces a single pin by id, and deletePin removes pins by
 * id. reset drops every hub's list.
 */
package com.lansalor.app.devices.security.pin.impl

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin
import java.util.concurrent.ConcurrentHashMap

class CacheSecurityPinsDataStore : SecurityPinsLocalDataStore {

    private val pinsCache = ConcurrentHashMap<String, List<SecurityPin>>()

    override suspend fun getPins(hub: SecurityHub): List<SecurityPin>? {
        return pinsCache[hub.getPinsKey()]
    }

    override suspend fun savePins(hub: SecurityHub, pins: List<SecurityPin>) {
        pinsCache[hub.getPinsKey()] = pins
    }

    override suspend fun savePin(hub: SecurityHub, pin: SecurityPin) {
        // A hub with no list yet is treated as empty, so its first savePin creates a one-element
        // list.
        val pins: List<SecurityPin> = pinsCache[hub.getPinsKey()] ?: emptyList()
        pinsCache[hub.getPinsKey()] =
                // If it's an overwrite, filter the old pin out before adding the new pin
                if (pins.any { it.id == pin.id }) {
                    // Example: with [a(id 1), b(id 2)], saving b2 with id 2 gives [a, b2]. A
                    // replaced pin moves to the end of the list.
                    pins
                            .filter { aPin -> aPin.id != pin.id }
                            .plus(pin)
                } else {
                    pins.plus(pin)
                }
    }

    override suspend fun deletePin(hub: SecurityHub, pin: SecurityPin) {
        // A hub with no cached list is left without one rather than being given an empty list.
        val pins: List<SecurityPin> = pinsCache[hub.getPinsKey()] ?: return
        pinsCache[hub.getPinsKey()] =
                pins.filter { aPin -> aPin.id != pin.id }
    }

    override fun reset() {
        pinsCache.clear()
    }

    /**
     * Throws IllegalArgumentException when the hub's deviceId is null. Every method here therefore
     * needs a hub with an id.
     */
    private fun SecurityHub.getPinsKey(): String =
            requireNotNull(this.deviceId)
}
