package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.PinType
import com.lansalor.devices.security.pin.SecurityPin

class GetDuressPinInteractor(private val hub: SecurityHub,
                             private val securityRepository: SecurityPinsRepository) {

    /**
     * A hub has at most one duress pin; null when it has none.
     */
    suspend operator fun invoke(): SecurityPin? =
        securityRepository.getPins(hub).firstOrNull { it.type == PinType.Duress }
}
