package com.lansalor.app.settings.securitypin.domain

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.locations.domain.model.UserLocation

/**
 * The security hub of a location: the first of its gateway devices that is a provisioned
 * SecurityHub, or null when it has none.
 */
class GetLocationHubInteractor(
    private val location: UserLocation,
    private val deviceUtils: DeviceUtils
) {

    operator fun invoke(): SecurityHub? =
        location.gatewayDevices
            .mapNotNull { deviceUtils.getDeviceByUniqueId(it, SecurityHub::class.java) }
            .firstOrNull { it.state == DEVICE_STATE.provisioned }
}
