/*
 * Moves setup from SecurityDevicePairedInitializationFlow to SecurityDevicePairedFlow. It always
 * returns a flow for the initialized flow's security hub and always uses the initial-setup state.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.security.guided.SecurityDevicePairedFlow
import com.lansalor.app.setup.security.guided.initialization.SecurityDevicePairedInitializationFlow
import com.lansalor.devices.camera.GatewayArloSmartDevice

class OnSecurityDevicePairedInitialized : ClassBasedRule<SecurityDevicePairedInitializationFlow>(SecurityDevicePairedInitializationFlow::class) {
    /**
     * The cast requires securityHub to be a GatewayArloSmartDevice; any other type makes it throw
     * ClassCastException instead of returning.
     */
    override fun getNext(state: SetupState, currentFlow: SecurityDevicePairedInitializationFlow): SetupFlow =
        SecurityDevicePairedFlow(state.resources, state.sessionModel, state.flowHandler, (currentFlow.securityHub as GatewayArloSmartDevice), SetupFlowState.InitialSetup)
}
