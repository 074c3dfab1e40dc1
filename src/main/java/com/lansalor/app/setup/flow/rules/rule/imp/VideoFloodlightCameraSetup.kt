/*
 * After floodlight mounting, this rule always continues into the wire-free camera setup flow. That
 * flow is configured for a video floodlight and starts at the camera discovery page.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.WirefreeCameraSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.VideoFloodlightMountingSetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

public class VideoFloodlightCameraSetup : ClassBasedRule<VideoFloodlightMountingSetupFlow>(VideoFloodlightMountingSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: VideoFloodlightMountingSetupFlow): SetupFlow {
        val cameraSetupFlow = WirefreeCameraSetupFlow(state.resources,
                state.sessionModel,
                state.flowHandler,
                currentFlow.selectedCameraDeviceId)
        cameraSetupFlow.cameraType = ProductType.VideoFloodlight
        cameraSetupFlow.selectedCameraDeviceId = currentFlow.selectedCameraDeviceId
        // These setters run before the flow is returned, so the handler receives it already set to
        // the discovery page and marked as an installed floodlight.
        cameraSetupFlow.setSetupPageType(SetupPageType.cameraDiscovery)
        cameraSetupFlow.setFloodlightInstalled(true)
        // The reentry state is copied from the mounting flow, so a resumed onboarding stays a
        // reentry in camera setup.
        cameraSetupFlow.setOnboardingReentry(currentFlow.isOnboardingReentry)
        return cameraSetupFlow
    }

}
