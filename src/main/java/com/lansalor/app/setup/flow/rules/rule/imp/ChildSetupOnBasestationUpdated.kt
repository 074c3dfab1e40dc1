/*
 * Decides what follows a finished base station update. An unselected wire-free camera type first
 * gets a camera mode selection, and every other product type is handed to ChildSetupFlowFactory.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.basestation.BaseStationUpdateFlow
import com.lansalor.app.setup.flow.ChildSetupFlowFactory
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

/**
 * Rule to handle the case where basestation setup has finished
 */
class ChildSetupOnBasestationUpdated : ClassBasedRule<BaseStationUpdateFlow>(BaseStationUpdateFlow::class) {

    override fun getNext(state: SetupState, currentFlow: BaseStationUpdateFlow): SetupFlow? {
        return when(currentFlow.resultFollowingProductType) {
            // The ?: return null exits getNext itself, so a wire-free camera with no selected id
            // yields no flow at all.
            ProductType.wirefreeCameraUnselectedType -> CameraBsModeSelectionSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId ?: return null, currentFlow.resultFollowingProductType, currentFlow.flowType, currentFlow.discoveredDevices)
            else -> ChildSetupFlowFactory(state, currentFlow.selectedDeviceId, currentFlow.resultFollowingProductType, currentFlow.flowType, currentFlow.discoveredDevices, currentFlow.deviceIdToRemoved).create()
        }
    }
}
