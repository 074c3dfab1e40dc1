/*
 * Setup rule that moves from hub setup into the paired-device flow for the hub selected there.
 */
package com.lansalor.app.setup.security.guided

import com.lansalor.app.setup.SetupFlowState.FromGatewaySetup
import com.lansalor.app.setup.SetupFlowState.OnboardingResume
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.security.hub.SecurityHubSetupFlow
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice

class SecurityDevicePairedSetup : ClassBasedRule<SecurityHubSetupFlow>(SecurityHubSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: SecurityHubSetupFlow): SetupFlow? {
        // Without a selected device id, the rule returns null and no flow is started.
        val selectedDeviceId = currentFlow.selectedDeviceId ?: return null

        // The paired flow is not started while onboarding is being resumed
        if (currentFlow.flowState is OnboardingResume) return null

        // The hub device is looked up by id. FromGatewaySetup makes the new flow open the paired
        // list whenever any paired device is not yet onboarded.
        return SecurityDevicePairedFlow(state.resources, state.sessionModel, state.flowHandler,
            DeviceUtils.getInstance().getDeviceByDeviceId(selectedDeviceId, GatewayArloSmartDevice::class.java),
            FromGatewaySetup
        )
    }
}
