/*
 * Returns every secondary pin of the given hub, in the order the repository gives them, or an
 * empty list when there are none. The call suspends while the pins are read.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.PinType
import com.lansalor.devices.security.pin.SecurityPin

class GetSecondaryPinsInteractor(private val hub: SecurityHub,
                                 private val securityRepository: SecurityPinsRepository) {

    suspend operator fun invoke(): List<SecurityPin> =
        securityRepository.getPins(hub).filter { it.type == PinType.Secondary }
}
