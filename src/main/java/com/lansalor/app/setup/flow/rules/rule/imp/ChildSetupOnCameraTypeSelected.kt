package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ChildSetupFlowFactory
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

/**
 * Rule to handle the case where a camera type was selected from the CameraBsModeSelectionSetupFlow
 */
class ChildSetupOnCameraTypeSelected : ClassBasedRule<CameraBsModeSelectionSetupFlow>(CameraBsModeSelectionSetupFlow::class) {

    /**
     * This runs after the camera mode choice. Unlike the base station update rule, it passes no
     * deviceIdToRemoved to the factory.
     */
    override fun getNext(state: SetupState, currentFlow: CameraBsModeSelectionSetupFlow): SetupFlow? = ChildSetupFlowFactory(state, currentFlow.selectedDeviceId, currentFlow.resultFollowingProductType, currentFlow.flowType, currentFlow.discoveredDevices).create()
}
