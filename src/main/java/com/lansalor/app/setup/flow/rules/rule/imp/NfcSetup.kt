/*
 * Fast-forward rule for FastForward.NFC_SETUP. It opens an NfcSetupFlow for the unique id found in
 * the setup state's bundle.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.setup.nfc.NfcSetupFlow

class NfcSetup : FastForwardRule(FastForward.NFC_SETUP) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        val uniqueId = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        // Unlike the Kingfisher fast-forward rules, a missing id here returns null without logging
        // anything.
        return when {
            uniqueId != null -> NfcSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    uniqueId
            )
            else -> null
        }
    }
}
