/*
 * Setup rule that hands a security device setup flow over to the paired-device flow once the
 * linked-setup finish page is reached, but only for a device that is both provisioned and paired.
 */
package com.lansalor.app.setup.security.guided

import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.security.SecurityDeviceSetupFlow
import com.lansalor.app.setup.security.guided.data.SecurityDeviceOnboardState
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Starts the [SecurityDevicePairedFlow] once a provisioned and paired device finishes the linked setup page.
 */
class PostDiscoverySecurityDevicePairedSetup : ClassBasedRule<SecurityDeviceSetupFlow<*>>(SecurityDeviceSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: SecurityDeviceSetupFlow<*>): SetupFlow? {
        // All three checks must hold. A null current page or a null selected device fails them,
        // and isPaired is compared to true, so null counts as not paired.
        if (currentFlow.getCurrentSetupPageModel()?.setupPageType == SetupPageType.finishLinkedSetup &&
            currentFlow.selectedSecurityDevice?.onboardState == SecurityDeviceOnboardState.Provisioned &&
            currentFlow.selectedSecurityDevice?.isPaired == true
        )
            return SecurityDevicePairedFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.securityHub, SetupFlowState.PostOnboarding)

        return null
    }

}
