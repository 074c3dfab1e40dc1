package com.lansalor.app.settings.emergencyresponse.location.domain

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub

class IsProfessionalMonitoringEnabledAnywhereInteractor(
    private val deviceUtils: DeviceUtils,
) {
    /**
     * True when any SecurityHub of the account, in whatever location, has professional monitoring
     * enabled. No hubs gives false.
     */
    operator fun invoke(): Boolean =
        deviceUtils.getDevices(SecurityHub::class.java).any { hub -> ArloSmartUtils.isProfessionalMonitoringEnabled(hub) }
}
