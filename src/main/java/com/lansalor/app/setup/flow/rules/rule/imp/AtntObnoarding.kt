/*
 * Fast-forward rule keyed to ATNT_ONBOARDING that starts an ArloGoSetupFlow carrying the ICCID
 * string taken from the state bundle.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.go.ArloGoSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

class AtntObnoarding : FastForwardRule(FastForward.ATNT_ONBOARDING) {
    /**
     * Yields null when the bundle is missing or has no ICCID entry, so no flow is produced.
     */
    override fun getNextFastForward(state: SetupState): SetupFlow? = state.bundle?.getString(
        "com.lansalor.app.ICCID"
    )?.let {
        ArloGoSetupFlow(state.resources, state.sessionModel, state.flowHandler, it)
    }
}
