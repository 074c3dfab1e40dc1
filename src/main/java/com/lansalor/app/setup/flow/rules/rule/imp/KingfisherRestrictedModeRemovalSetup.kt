/*
 * Fast-forward rule for FastForward.REMOVE_RESTRICTION. It reads the unique id from the setup
 * state's bundle and builds a KingfisherRestrictedModeRemovalSetupFlow from it, passing along the
 * state's resources, session model and flow handler. When the id is absent, it logs an error and
 * yields no flow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.kingfisher.KingfisherRestrictedModeRemovalSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class KingfisherRestrictedModeRemovalSetup : FastForwardRule(FastForward.REMOVE_RESTRICTION) {

    override fun getNextFastForward(state: SetupState): SetupFlow? {
        // A null bundle and a missing key both give null here, so both cases reach the logging
        // branch.
        val uniqueId = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        return if (uniqueId != null) {
            KingfisherRestrictedModeRemovalSetupFlow(uniqueId, state.resources, state.sessionModel, state.flowHandler)
        } else {
            ArloLog.e(TAG, "no unique id provided")
            null
        }
    }
}
