/*
 * Moves setup on once the video floodlight Wi-Fi discovery flow finishes. The rule is bound to
 * VideoFloodlightWiFiDiscoverySetupFlow by class and hands off to the AP mode update flow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.floodlight.FloodlightApModeUpdateFlow
import com.lansalor.app.setup.camera.floodlight.VideoFloodlightWiFiDiscoverySetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

class VideoFloodlightWiFiDiscoveryFinished : ClassBasedRule<VideoFloodlightWiFiDiscoverySetupFlow>(VideoFloodlightWiFiDiscoverySetupFlow::class) {

    /**
     * The next flow takes the shared resources, session model and flow handler from the state. It
     * also carries over the device id and product type chosen in the finished discovery flow.
     */
    override fun getNext(state: SetupState, currentFlow: VideoFloodlightWiFiDiscoverySetupFlow): SetupFlow? =
        FloodlightApModeUpdateFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId, currentFlow.productType)
}
