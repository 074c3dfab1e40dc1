/*
 * Picks the flow that follows the base-station-or-WiFi choice, using the flow type that was chosen
 * and the product type the selection flow left behind. On the wifi branch, each of eight product
 * types maps to its own discovery or AP-mode flow, all built from the same state resources,
 * session model and flow handler. On every other flow type, doorbell types and none lead to a
 * BaseStationUpdateFlow unless the user cancelled. Any pairing not listed leaves the result null.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.basestation.BaseStationUpdateFlow
import com.lansalor.app.setup.bellchime.VideoDoorbellDiscoverySetupFlow
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.ap.VideoDoorbellWireFreeApModeSetupFlow
import com.lansalor.app.setup.camera.cuckoo.mode.ap.CuckooApModeSetupFlow
import com.lansalor.app.setup.camera.floodlight.VideoFloodlightWiFiDiscoverySetupFlow
import com.lansalor.app.setup.camera.pro4.mode.ap.Pro4ApModeSetupFlow
import com.lansalor.app.setup.camera.pro5.mode.ap.Pro5ApModeSetupFlow
import com.lansalor.app.setup.camera.roadrunner.mode.ap.RoadRunnerApModeSetupFlow
import com.lansalor.app.setup.camera.sparrow.mode.ap.SparrowApModeSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

/**
 * Rule for BaseOrWifiSelectionSetupFlow.
 */
class SetupWifiOrBaseStationSelected :
    ClassBasedRule<BaseOrWifiSelectionSetupFlow>(BaseOrWifiSelectionSetupFlow::class) {
    override fun getNext(
        state: SetupState,
        currentFlow: BaseOrWifiSelectionSetupFlow
    ): SetupFlow? {
        var next: SetupFlow? = null
        // Only wifi takes this branch. Every other flow type falls to the base-station branch
        // below.
        if (currentFlow.flowType == BaseOrWifiSelectionSetupFlow.FlowType.wifi) {
            when (currentFlow.resultFollowingProductType) {
                // The doorbell discovery flow is given null as its fourth argument and is told it
                // was reached through the wifi flow type.
                ProductType.videoDoorbell -> next = VideoDoorbellDiscoverySetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    null,
                    BaseOrWifiSelectionSetupFlow.FlowType.wifi
                )
                ProductType.videoDoorbellWireFree -> next = VideoDoorbellWireFreeApModeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler
                )
                // Unlike the other cases, this flow needs state from the selection flow, so it is
                // configured here and returned directly instead of being stored in next.
                ProductType.VideoFloodlight -> {
                    val videoFloodlightWiFiDiscoverySetupFlow =
                        VideoFloodlightWiFiDiscoverySetupFlow(
                            state.resources,
                            state.sessionModel,
                            state.flowHandler
                        )
                    // Copying the discovered devices and the selected device id lets the
                    // floodlight flow continue with the devices the selection flow already found.
                    videoFloodlightWiFiDiscoverySetupFlow.setDiscoveredDevices(currentFlow.discoveredDevices)
                    videoFloodlightWiFiDiscoverySetupFlow.setSelectedDeviceId(currentFlow.selectedDeviceId)
                    return videoFloodlightWiFiDiscoverySetupFlow
                }
                // The remaining wifi cases differ only in which AP-mode flow class is built. Any
                // type without a case, such as none, leaves next null.
                ProductType.pro4 -> next = Pro4ApModeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler
                )
                ProductType.pro5 -> next = Pro5ApModeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler
                )
                ProductType.cuckoo -> next = CuckooApModeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler
                )
                ProductType.roadRunner -> next = RoadRunnerApModeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler
                )
                ProductType.sparrow -> next = SparrowApModeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler
                )
                else -> {
                }
            }
        } else {
            // Camera types such as pro4 reach no case on this branch, so they give null.
            when (currentFlow.resultFollowingProductType) {
                // Cancelling wins over the product type. For example, a videoDoorbell result with
                // hasUserCancelled true gives null, while the same result without cancelling
                // builds the update flow.
                ProductType.videoDoorbell, ProductType.videoDoorbellWireFree, ProductType.none -> if (!currentFlow.hasUserCancelled) {
                    // The update flow receives the selected device id, the product type and the id
                    // of a device to remove, all taken from the selection flow.
                    next = BaseStationUpdateFlow(
                        state.resources,
                        state.sessionModel,
                        state.flowHandler,
                        currentFlow.selectedDeviceId,
                        currentFlow.resultFollowingProductType,
                        currentFlow.deviceIdToRemove
                    )
                }
                else -> {
                }
            }
        }
        // Null here means neither the flow type nor the product type matched a case.
        return next
    }
}
