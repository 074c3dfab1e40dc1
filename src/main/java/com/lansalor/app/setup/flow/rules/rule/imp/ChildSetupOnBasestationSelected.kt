/*
 * Chooses what follows a base station selection: a new base station setup, an update for the
 * selected base station, or security sensor pairing. getNext branches first on
 * isNewGatewaySetupRequested, then on resultFollowingProductType, and the private helper turns the
 * selected device id into a gateway device for sensor pairing. A null result means this rule
 * supplies no next flow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.basestation.BaseStationSetupFlow
import com.lansalor.app.setup.basestation.BaseStationUpdateFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.BaseSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.security.guided.SecurityDevicePairedFlow
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.setup.enums.ProductType

/**
 * Rule to handle the case where a basestation is selected
 */
class ChildSetupOnBasestationSelected : ClassBasedRule<BaseSelectionSetupFlow>(BaseSelectionSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: BaseSelectionSetupFlow): SetupFlow? {
        // A requested new gateway wins over the product type. Even a securitySensor result goes to
        // BaseStationSetupFlow here, with the type passed along.
        return if (currentFlow.isNewGatewaySetupRequested) {
            BaseStationSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.resultFollowingProductType)
        } else {
            when (currentFlow.resultFollowingProductType) {
                // These camera, doorbell and chime types share one update path. Any type not
                // listed and not securitySensor falls to the else branch and yields null.
                ProductType.cuckoo,
                ProductType.none,
                ProductType.cameras,
                ProductType.gen5Camera,
                ProductType.chime,
                ProductType.pro3Camera,
                ProductType.VideoFloodlight,
                ProductType.videoDoorbell,
                ProductType.videoDoorbellWireFree,
                ProductType.doorbell,
                ProductType.sparrow,
                ProductType.roadRunner,
                ProductType.pro4,
                ProductType.pro5 -> {
                    // Only a BaseOrWifiSelectionSetupFlow carries a cancel flag and a Wi-Fi choice. A user
                    // cancel there ends the chain; the Wi-Fi choice is SetupWifiOrBaseStationSelected's.
                    if (currentFlow is BaseOrWifiSelectionSetupFlow && (currentFlow.hasUserCancelled || currentFlow.flowType == BaseOrWifiSelectionSetupFlow.FlowType.wifi)) {
                        null
                    } else {
                        // selectedDeviceId is passed as is and may be null here, unlike the sensor
                        // branch, which requires it.
                        BaseStationUpdateFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId, currentFlow.resultFollowingProductType)
                    }
                }
                ProductType.securitySensor -> {
                    startSecurityDevicePairedFlow(currentFlow, state)
                }
                else -> null
            }
        }
    }

    private fun startSecurityDevicePairedFlow(currentFlow: BaseSelectionSetupFlow, state: SetupState): SecurityDevicePairedFlow? {
        // Without a selected device id there is nothing to pair, so no flow is returned.
        val deviceId = currentFlow.selectedDeviceId?: return null
        // The lookup is typed to GatewayArloSmartDevice, and its result goes straight to
        // SecurityDevicePairedFlow with InitialSetup.
        val device = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, GatewayArloSmartDevice::class.java)
        return SecurityDevicePairedFlow(state.resources, state.sessionModel, state.flowHandler, device, SetupFlowState.InitialSetup)
    }
}
