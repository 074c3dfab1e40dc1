/*
 * Builds the placement-tips flow when fast-forwarding to placement tips, using the setup state's
 * resources, session and handler. An optional sensor profile extra is converted to a setup sensor
 * type, and null is passed when the extra is absent.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.setup.security.sensor.placement.SecuritySensorPlacementTipsFlow
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.security.sensor.toSetupSensorType

class SecuritySensorPlacementTips : FastForwardRule(FastForward.PLACEMENT_TIPS) {

    /**
     * The extra is cast without a check, so a present value that isn't a SensorModule.ProfileType
     * throws ClassCastException instead of giving null.
     */
    override fun getNextFastForward(state: SetupState): SetupFlow {
        return SecuritySensorPlacementTipsFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            state.bundle?.get("com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_PROFILE")?.let {
                (it as SensorModule.ProfileType).toSetupSensorType()
            }
        )
    }
}
