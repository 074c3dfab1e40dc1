/*
 * Defines the remote pin operations for a hub. getPins never returns null, and createPin and
 * updatePin return the resulting SecurityPin.
 */
package com.lansalor.app.devices.security.pin.impl

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin

interface SecurityPinsRemoteDataStore {

    suspend fun getPins(hub: SecurityHub): List<SecurityPin>

    suspend fun createPin(hub: SecurityHub, pin: SecurityPin): SecurityPin

    suspend fun updatePin(hub: SecurityHub, pin: SecurityPin): SecurityPin

    suspend fun deletePin(hub: SecurityHub, pin: SecurityPin)
}
