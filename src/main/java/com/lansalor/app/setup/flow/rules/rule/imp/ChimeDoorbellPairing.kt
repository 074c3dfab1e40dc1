/*
 * Fast forwards to chime doorbell pairing by finding the chime named by the bundle's unique id and
 * wrapping it in a ChimeDoorbellPairingSetupFlow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.pairing.ChimeDoorbellPairingSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.logger.ArloLog

/**
 * Rule to handle fast forward to chime doorbell pairing flow
 */
class ChimeDoorbellPairing : FastForwardRule(FastForward.CHIME_PAIRING) {

    override fun getNextFastForward(state: SetupState): SetupFlow? {
        val uniqueId = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        // Three cases reach the same warning and null result: a missing bundle, a missing id, and
        // an id matching no ChimeInfo device. In the first two the log prints the id as null.
        val chime = (if (uniqueId != null) {
            DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, ChimeInfo::class.java)
        } else {
            null
        }) ?: kotlin.run {
            ArloLog.w(TAG, "No chime found with unique id: $uniqueId")
            return null
        }

        return ChimeDoorbellPairingSetupFlow(state.resources, state.sessionModel, state.flowHandler, chime)
    }
}
