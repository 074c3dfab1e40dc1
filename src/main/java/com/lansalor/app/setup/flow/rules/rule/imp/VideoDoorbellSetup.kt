/*
 * Picks the step after the video doorbell setup flow, acting only when its current page is the LED
 * light page and returning null for every other page. Whether the videoDoorbell device description
 * lists model AVD1001B decides between base-or-Wi-Fi selection and direct Wi-Fi discovery.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.VideoDoorbellDiscoverySetupFlow
import com.lansalor.app.setup.bellchime.VideoDoorbellSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class VideoDoorbellSetup : ClassBasedRule<VideoDoorbellSetupFlow>(VideoDoorbellSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: VideoDoorbellSetupFlow): SetupFlow? {
        // The !! throws if the flow has no current page model, so this rule must only run once a
        // page is shown.
        val setupFlow = currentFlow.currentSetupPageModel!!
        if (setupFlow.setupPageType == SetupPageType.ledLight) {
            val deviceDescription = DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell)
            // A missing description is treated the same as one without that model and leads to
            // Wi-Fi discovery.
            return if (deviceDescription != null && deviceDescription.getModelIds().contains("AVD1001B")) {
                BaseOrWifiSelectionSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    ProductType.videoDoorbell
                )
            } else {
                // The null argument is passed as is, and the flow type is fixed to wifi, so this
                // path skips the base-or-Wi-Fi selection screen.
                VideoDoorbellDiscoverySetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    null,
                    BaseOrWifiSelectionSetupFlow.FlowType.wifi
                )
            }
        }
        return null
    }
}
