/*
 * Handles the TRADITIONAL_CHIME_ONBOARDING fast-forward by finding a doorbell from the bundle's
 * unique id and starting DoorbellSetupFlow at a later step. The flow is built with the doorbell's
 * parent base station id, then given the doorbell info and the TRADITIONAL_CHIME start point
 * before it is returned.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.DoorbellSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.doorbell.DoorbellInfo

/**
 * Fast-forward rule that starts doorbell setup from the traditional chime step.
 */
class TraditionalChimeOnboarding : FastForwardRule(FastForward.TRADITIONAL_CHIME_ONBOARDING) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        val bundle = state.bundle
        // This is the same bundle key the other fast-forward rules read, here looked up as a
        // doorbell device id.
        val dubbellId =
            bundle?.getString("com.lansalor.app.UNIQUE_ID")
        // A missing id or one matching no doorbell gives no flow, and setup ends.
        val doorbellInfo =
            DeviceUtils.getInstance().getDeviceByDeviceId(dubbellId, DoorbellInfo::class.java) ?: return null

        // parentBasestation is read without a null check, so a doorbell found here is expected to
        // have a parent base station.
        val doorbellSetupFlow = DoorbellSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            doorbellInfo.parentBasestation.deviceId
        )
        // Both setters run before the flow is returned. As a result, the caller receives a flow
        // already carrying the doorbell and set to begin at the traditional chime step.
        doorbellSetupFlow.setDoorbellInfo(doorbellInfo)
        doorbellSetupFlow.setStartFrom(DoorbellSetupFlow.StartFromEnum.TRADITIONAL_CHIME)

        return doorbellSetupFlow
    }
}
