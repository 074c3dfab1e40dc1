/*
 * Fast-forward rule for FastForward.MULTIMODE_WIFI. It starts a KingfisherMultiModeWifiSetupFlow
 * for the device whose unique id is carried in the setup state's bundle, and it logs an error and
 * returns null when no id is present.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.kingfisher.mode.wifi.KingfisherMultiModeWifiSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class KingfisherWifiMultiModeSetup : FastForwardRule(FastForward.MULTIMODE_WIFI) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        // Both a null bundle and a missing key yield null, and either one sends control to the
        // error branch.
        val uniqueId = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        return if (uniqueId != null) {
            KingfisherMultiModeWifiSetupFlow(uniqueId, state.resources, state.sessionModel, state.flowHandler)
        } else {
            ArloLog.e(TAG, "no uniqueId provided")
            null
        }
    }
}
