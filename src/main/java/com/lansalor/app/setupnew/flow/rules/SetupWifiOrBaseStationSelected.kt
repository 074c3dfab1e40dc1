/*
 * Chooses the step after the base-station-or-Wi-Fi selection flow. A Wi-Fi choice moves on to
 * video doorbell discovery. Otherwise the product type that follows the selection decides whether
 * a base station update runs for the selected device.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setupnew.flow.BaseStationUpdateFlow
import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.VideoDoorbellDiscoverySetupFlow

class SetupWifiOrBaseStationSelected : ClassBasedRule<BaseOrWifiSelectionSetupFlow>(BaseOrWifiSelectionSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: BaseOrWifiSelectionSetupFlow): SetupFlow? = when (currentFlow.flowType) {
        // The Wi-Fi branch ignores the selected device and product type, and passes null plus the
        // Wi-Fi flow type to discovery.
        BaseOrWifiSelectionSetupFlow.FlowType.wifi -> VideoDoorbellDiscoverySetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            null,
            BaseOrWifiSelectionSetupFlow.FlowType.wifi
        )
        else -> when (currentFlow.resultFollowingProductType) {
            // For any non-Wi-Fi flow type, video doorbell and none build the same update flow with
            // the selected device and product type. Any other product type gives no next flow from
            // this rule.
            ProductType.videoDoorbell -> BaseStationUpdateFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler,
                currentFlow.selectedDeviceId,
                currentFlow.resultFollowingProductType
            )
            ProductType.none -> BaseStationUpdateFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler,
                currentFlow.selectedDeviceId,
                currentFlow.resultFollowingProductType
            )
            else -> null
        }
    }
}
