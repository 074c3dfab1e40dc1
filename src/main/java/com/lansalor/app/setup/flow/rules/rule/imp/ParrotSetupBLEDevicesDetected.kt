/*
 * Fast-forward rule bound to FastForward.ESSENTIAL2_ONBOARDING. It ignores any current flow and
 * builds a ParrotSetupFlow in DASHBOARD_DISCOVERY_FLOW mode from the state's resources, session
 * model, flow handler and bundle.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.parrot.ParrotSetupFlow
import com.lansalor.app.setup.bellchime.parrot.ParrotSetupMode
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

class ParrotSetupBLEDevicesDetected : FastForwardRule(FastForward.ESSENTIAL2_ONBOARDING) {
    override fun getNextFastForward(state: SetupState): SetupFlow {
        // The state's own session model and flow handler are passed in, so the Parrot flow works
        // on the same session as the caller; the bundle is handed over as it stands, even when it
        // is null.
        return ParrotSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            state.bundle,
            ParrotSetupMode.DASHBOARD_DISCOVERY_FLOW
        )
    }
}
