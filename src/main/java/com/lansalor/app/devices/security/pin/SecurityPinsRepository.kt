package com.lansalor.app.devices.security.pin

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin

/**
 * Provide the ability to manage hub pines.
 */
interface SecurityPinsRepository {

    /**
     * Return the pins list.
     *
     * @param hub hub.
     */
    suspend fun getPins(hub: SecurityHub): List<SecurityPin>

    /**
     * Create a new security pin and save it on the hub.
     *
     * @param hub the hub device.
     * @param pin the new pin to be created.
     *
     * @return the new saved pin.
     */
    suspend fun createPin(hub: SecurityHub, pin: SecurityPin): SecurityPin

    /**
     * Update existing pin.
     *
     * @param hub the hub device.
     * @param pin the pin to be updated.
     *
     * @return the updated pin.
     */
    suspend fun updatePin(hub: SecurityHub, pin: SecurityPin): SecurityPin

    /**
     * Delete the pin.
     *
     * @param hub the hub device.
     * @param pin hub pin.
     */
    suspend fun deletePin(hub: SecurityHub, pin: SecurityPin)

    /**
     * This is the only member that is not suspending, so it can be called outside a coroutine. All
     * pin reads and writes must run inside one.
     */
    fun reset()
}
