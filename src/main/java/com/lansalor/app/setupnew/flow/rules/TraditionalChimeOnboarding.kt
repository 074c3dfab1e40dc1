package com.lansalor.app.setupnew.flow.rules

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.app.setupnew.flow.DoorbellSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class TraditionalChimeOnboarding : FastForwardRule(FastForward.TRADITIONAL_CHIME_ONBOARDING) {

    override fun getNextFastForward(state: SetupState): SetupFlow? {
        val uniqueId: String? = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        // uniqueId is null when the bundle or key is absent; a missing id or one matching no
        // doorbell gives no flow, and setup ends.
        val doorbell: DoorbellInfo = DeviceUtils.getInstance().getDeviceByDeviceId(uniqueId, DoorbellInfo::class.java) ?: return null
        // The setup flow is keyed on the doorbell's parent base station, not on the doorbell
        // itself.
        val result = DoorbellSetupFlow(state.resources, state.sessionModel, state.flowHandler, doorbell.parentBasestation.deviceId)
        result.doorbellInfo = doorbell
        result.startFrom = DoorbellSetupFlow.StartFromEnum.TRADITIONAL_CHIME
        return result
    }
}
