/*
 * Starts a firmware test flow for a security hub on a fast-forward request, resolving the hub from
 * the bundle's unique id and reading the test type from the bundle.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.setup.security.fwtest.flow.ui.hub.SetupHubFwTestSetupFlow
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.logger.ArloLog

class SecurityHubFwTestSetup : FastForwardRule(FastForward.SECURITY_HUB_FW_TEST) {

    override fun getNextFastForward(state: SetupState): SetupFlow? = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        ?.let { deviceId ->
            val hub = DeviceUtils.getInstance().getDeviceByUniqueId(deviceId, SecurityHub::class.java) ?: run {
                ArloLog.e(TAG, "no security hub found for unique id")
                return null
            }
            // Throws IllegalArgumentException when the type entry is missing or is not a
            // SettingsSensorFwTestType, since as? gives null in both cases.
            val type = requireNotNull(state.bundle?.get("com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_FW_TEST_TYPE") as? SettingsSensorFwTestType)
            SetupHubFwTestSetupFlow(
                resources = state.resources,
                setupSessionModel = state.sessionModel,
                setupFlowHandler = state.flowHandler,
                securityHub = hub,
                fwTestType = type,
                deviceSupport = DeviceSupport.getInstance()
            )
        } ?: run {
        // Reached only when the bundle or its unique id is missing.
        ArloLog.e(TAG, "no unique id provided")
        null
    }

}
