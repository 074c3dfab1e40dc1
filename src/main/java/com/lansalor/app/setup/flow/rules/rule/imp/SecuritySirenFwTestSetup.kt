/*
 * Builds the firmware-test flow for a security siren when fast-forwarding to the siren firmware
 * test. Unlike the sensor rules, it never returns null. A missing id or unknown siren fails with
 * IllegalStateException through error(), and a missing or mistyped test type fails with
 * IllegalArgumentException. The test type is read from the same bundle key that the sensor
 * firmware test uses.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.fwtest.flow.ui.siren.SetupSirenFwTestSetupFlow
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.setup.DeviceSupport

class SecuritySirenFwTestSetup : FastForwardRule(FastForward.SECURITY_SIREN_FW_TEST) {

    override fun getNextFastForward(state: SetupState): SetupFlow {
        val uniqueId = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        // A null uniqueId skips the lookup, so both a missing id and a lookup that returns null
        // reach the error call.
        val siren = uniqueId?.let {
            DeviceUtils.getInstance().getDeviceByUniqueId(
                uniqueId, SecuritySirenInfo::class.java
            )
        } ?: error("No security siren found")

        val testType = requireNotNull(
            state.bundle?.get("com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_FW_TEST_TYPE") as? SettingsSensorFwTestType
        )

        return SetupSirenFwTestSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            siren,
            testType,
            DeviceSupport.getInstance(),
            SetRangeFinderModeInteractor()
        )
    }
}
