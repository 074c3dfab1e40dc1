/*
 * After camera setup, moves to a base station update when the camera flow reports that one is
 * needed.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.BaseStationUpdateFlow
import com.lansalor.app.setupnew.flow.CameraSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class OnCameraClaimed : ClassBasedRule<CameraSetupFlow>(CameraSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: CameraSetupFlow): SetupFlow? {
        return when {
            // The selected device id and camera type are passed on so the update targets that
            // device.
            currentFlow.requiresBaseStationUpdates() -> BaseStationUpdateFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId, currentFlow.cameraType)
            else -> null
        }
    }
}
