/*
 * Chooses the child-device setup that follows a BaseStationUpdateFlow, keyed on its product type.
 * Chime, doorbell and video doorbell get their own flows on the selected device. Camera types get
 * a CameraSetupFlow prefilled from the update flow. Any other type returns null.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setupnew.flow.BaseStationUpdateFlow
import com.lansalor.app.setupnew.flow.CameraSetupFlow
import com.lansalor.app.setupnew.flow.ChimeSetupFlow
import com.lansalor.app.setupnew.flow.DoorbellSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.VideoDoorbellDiscoverySetupFlow

class ChildSetupOnBasestationUpdated: ClassBasedRule<BaseStationUpdateFlow>(BaseStationUpdateFlow::class) {
    override fun getNext(state: SetupState, currentFlow: BaseStationUpdateFlow): SetupFlow? {
        return when (currentFlow.resultFollowingProductType) {
            // This branch and the camera branch below build the same CameraSetupFlow; only the
            // matched type differs.
            ProductType.wirefreeCameraUnselectedType -> {
                val cameraSetupFlow = CameraSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId)
                // The current flow was the base-station update, so the camera flow is told not to
                // check base-station updates again.
                cameraSetupFlow.checkBaseStationUpdates = false
                // Hands over the update flow's discovered devices and selected id, the id also
                // given to the constructor.
                cameraSetupFlow.discoveredDevices = currentFlow.discoveredDevices
                cameraSetupFlow.selectedDeviceId = currentFlow.selectedDeviceId
                // cameraType receives the matched type, so pro3Camera in gives cameraType
                // pro3Camera.
                cameraSetupFlow.cameraType = currentFlow.resultFollowingProductType
                cameraSetupFlow
            }
            ProductType.chime -> ChimeSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId)
            // This is the only branch here that passes a flow type, and it is fixed to
            // FlowType.base.
            ProductType.videoDoorbell -> VideoDoorbellDiscoverySetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId, BaseOrWifiSelectionSetupFlow.FlowType.base)
            ProductType.doorbell -> DoorbellSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId)
            ProductType.cameras,
            ProductType.pro3Camera,
            ProductType.gen5Camera -> {
                val cameraSetupFlow = CameraSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId)
                cameraSetupFlow.checkBaseStationUpdates = false
                cameraSetupFlow.discoveredDevices = currentFlow.discoveredDevices
                cameraSetupFlow.selectedDeviceId = currentFlow.selectedDeviceId
                cameraSetupFlow.cameraType = currentFlow.resultFollowingProductType
                cameraSetupFlow
            }
            else -> null
        }
    }
}
