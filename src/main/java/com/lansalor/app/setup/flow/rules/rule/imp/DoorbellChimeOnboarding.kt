/*
 * Fast-forward rule bound to DOORBELL_CHIME_ONBOARDING. It skips to product selection instead of
 * building a device flow directly.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.devices.setup.enums.ProductType

/**
 * Fast forward setup to doorbell and chime devices.
 */
class DoorbellChimeOnboarding : FastForwardRule(FastForward.DOORBELL_CHIME_ONBOARDING) {
    /**
     * Opens product selection preset to chimeGroup, using the state's resources, session and
     * handler. Nothing about the current flow is read.
     */
    override fun getNextFastForward(state: SetupState): SetupFlow = ProductSelectionSetupFlow(
        resources = state.resources,
        sessionModel = state.sessionModel,
        flowHandler = state.flowHandler,
        productType = ProductType.chimeGroup
    )
}
