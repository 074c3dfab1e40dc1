/*
 * Builds the multi-mode LTE setup flow as the fast-forward flow for MULTIMODE_LTE, using the
 * device unique ID carried in the setup state's bundle.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.kingfisher.mode.lte.KingfisherMultiModeLteSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class KingfisherLteMultiModeSetup : FastForwardRule(FastForward.MULTIMODE_LTE) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        // Get LTE device id
        val deviceId = state.bundle?.getString("com.lansalor.app.UNIQUE_ID") ?: run {
            ArloLog.e(this.TAG, "no device id provided")
            return null
        }
        return KingfisherMultiModeLteSetupFlow(
            deviceId,
            state.resources,
            state.sessionModel,
            state.flowHandler
        )
    }
}
