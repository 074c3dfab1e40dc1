/*
 * Chooses the flow that follows SparrowMeetTheCameraFlow. If the essentialCameraGroup device
 * description lists model id VMC2040B, the user picks between base station and Wi-Fi for sparrow.
 * Otherwise setup goes straight to the AP mode flow.
 */
package com.lansalor.app.setup.camera.sparrow

import com.lansalor.app.setup.camera.sparrow.mode.ap.SparrowApModeSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType

class SparrowBaseStationOrWifiFlow :
    ClassBasedRule<SparrowMeetTheCameraFlow>(SparrowMeetTheCameraFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SparrowMeetTheCameraFlow): SetupFlow {
        val description =
            DeviceSupport.getInstance().getDeviceDescription(ProductType.essentialCameraGroup)
        // A missing description or model list compares as null rather than true, so it also leads
        // to the AP mode flow.
        return if (description?.modelIds?.contains("VMC2040B") == true) {
            BaseOrWifiSelectionSetupFlow(state.resources, state.sessionModel, state.flowHandler,
                ProductType.sparrow)
        } else {
            SparrowApModeSetupFlow(state.resources, state.sessionModel, state.flowHandler)
        }
    }
}
