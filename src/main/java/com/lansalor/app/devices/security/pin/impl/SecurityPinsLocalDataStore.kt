/*
 * Defines per-hub local pin storage. getPins may return null, which marks a hub with nothing
 * stored, as opposed to a stored empty list.
 */
package com.lansalor.app.devices.security.pin.impl

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin

interface SecurityPinsLocalDataStore {

    suspend fun getPins(hub: SecurityHub): List<SecurityPin>?

    suspend fun savePins(hub: SecurityHub, pins: List<SecurityPin>)

    suspend fun savePin(hub: SecurityHub, pin: SecurityPin)

    suspend fun deletePin(hub: SecurityHub, pin: SecurityPin)

    fun reset()
}
