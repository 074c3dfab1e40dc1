/*
 * Starts the sensor profile-change setup when fast-forwarding to profile setup. It resolves the
 * sensor from the bundle's unique id and records the requested profile on the session model as a
 * setup sensor type. It then opens SecuritySensorSetupFlow on the sensor's parent hub in the
 * ProfileChange state, keyed by the sensor's device id.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.security.sensor.toSetupSensorType
import com.lansalor.logger.ArloLog

class SecuritySensorProfileSetup :
    FastForwardRule(FastForward.SECURITY_SENSOR_PROFILE_SETUP) {

    /**
     * A missing id or an unknown sensor returns null after an error log.
     */
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        val uniqueId = state.bundle?.getString(
            "com.lansalor.app.UNIQUE_ID"
        ) ?: run {
            ArloLog.e(TAG, "no unique id provided")
            return null
        }

        val sensor = DeviceUtils.getInstance()
            .getDeviceByUniqueId(uniqueId, SensorInfo::class.java) ?: run {
            ArloLog.e(TAG, "no sensor found for unique id")
            return null
        }

        (state.bundle?.get("com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_PROFILE") as? SensorModule.ProfileType).also {
            // This runs even when the extra is missing or of another type, so the session's setup
            // sensor type is then set to null rather than left as it was.
            state.sessionModel.setSetupSensorType(it?.toSetupSensorType())
        }

        // requireNotNull throws if the sensor has no device id, and the parent is cast unchecked
        // to SecurityHub.
        return SecuritySensorSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            sensor.parent as SecurityHub,
            SetupFlowState.ProfileChange(requireNotNull(sensor.deviceId)),
            null
        )
    }
}
