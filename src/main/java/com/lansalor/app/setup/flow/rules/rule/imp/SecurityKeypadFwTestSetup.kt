/*
 * Starts a firmware test flow for a keypad on a fast-forward request; it never returns null and
 * throws instead when its inputs are missing.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.fwtest.flow.ui.keypad.SetupKeypadFwTestSetupFlow
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.setup.DeviceSupport

class SecurityKeypadFwTestSetup : FastForwardRule(FastForward.SECURITY_KEYPAD_FW_TEST) {

    override fun getNextFastForward(state: SetupState): SetupFlow {
        // Throws IllegalArgumentException if the bundle is null, the id is absent or no KeypadInfo
        // matches the id, because each case yields null here.
        val device = requireNotNull(state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
            ?.let {
                DeviceUtils.getInstance().getDeviceByUniqueId(it, KeypadInfo::class.java)
            })

        // A missing or wrongly typed test type entry also throws, because as? turns it into null
        // before requireNotNull.
        val type = requireNotNull(state.bundle?.get("com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_FW_TEST_TYPE") as? SettingsSensorFwTestType)

        // A new range finder interactor is created for each flow built.
        return SetupKeypadFwTestSetupFlow(
            resources = state.resources,
            setupSessionModel = state.sessionModel,
            setupFlowHandler = state.flowHandler,
            keypad = device,
            fwTestType = type,
            deviceSupport = DeviceSupport.getInstance(),
            setRangeFinderInteractor = SetRangeFinderModeInteractor()
        )
    }

}
