/*
 * Tells whether the hub has the plan feature enabled, found by the hub's unique id. A missing
 * model, features list or match gives false.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.hub

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.devices.security.hub.SecurityHub

class HasSecurityHubPlanInteractor(
    private val hub: SecurityHub,
    private val arloSmart: ArloSmartModel?
) {

    operator fun invoke(): Boolean {
        return arloSmart?.features?.getModelByIdUniqueId(hub.uniqueId)?.isArloSmartEnabled ?: false
    }
}
