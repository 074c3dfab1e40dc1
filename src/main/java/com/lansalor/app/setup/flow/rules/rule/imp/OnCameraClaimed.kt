/*
 * Decides what follows a CameraSetupFlow once a camera is claimed. A pending base station update
 * takes priority. After that, an uninstalled VideoFloodlight is sent either to mounting or to
 * Wi-Fi discovery, depending on the setup page the flow is currently on.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.basestation.BaseStationUpdateFlow
import com.lansalor.app.setup.camera.CameraSetupFlow
import com.lansalor.app.setup.camera.floodlight.VideoFloodlightWiFiDiscoverySetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.VideoFloodlightMountingSetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class OnCameraClaimed : ClassBasedRule<CameraSetupFlow>(CameraSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: CameraSetupFlow): SetupFlow? {
        // Branch order matters: a floodlight that also needs base station updates goes to
        // BaseStationUpdateFlow and never reaches the mounting or discovery choice.
        return when {
            currentFlow.isRequiresBaseStationUpdates -> BaseStationUpdateFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId, currentFlow.cameraType)
            currentFlow.cameraType == ProductType.VideoFloodlight && !currentFlow.isFloodlightInstalled -> {
                // A null page model or page type matches no case and falls to else, giving null.
                // Pages other than the four listed also end setup-flow chaining here.
                when (currentFlow.currentSetupPageModel?.setupPageType) {
                    // These pages need selectedCameraDeviceId to be set; !! throws if it is null.
                    // Note that this is a different property from the selectedDeviceId used for
                    // base station updates.
                    SetupPageType.nameCamera, SetupPageType.multipleCameras -> VideoFloodlightMountingSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedCameraDeviceId!!)
                    SetupPageType.showQRCode, SetupPageType.blinkingBlue -> VideoFloodlightWiFiDiscoverySetupFlow(state.resources, state.sessionModel, state.flowHandler)
                    else -> null
                }
            }
            else -> null
        }
    }
}
