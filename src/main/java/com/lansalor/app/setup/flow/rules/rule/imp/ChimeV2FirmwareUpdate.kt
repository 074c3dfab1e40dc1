/*
 * Moves a ChimeV2 from its SoftAP setup on to a firmware update for the device that flow synced.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.chimev2.softap.ChimeV2SoftAPSetupFlow
import com.lansalor.app.setup.bellchime.chimev2.update.ChimeV2FirmwareUpdateFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

/**
 * Rule to handle the case where a Chimev2 device has been paired
 */
class ChimeV2FirmwareUpdate : ClassBasedRule<ChimeV2SoftAPSetupFlow>(ChimeV2SoftAPSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: ChimeV2SoftAPSetupFlow): SetupFlow? {
        // If SoftAP setup produced no synced device, there is nothing to update and no next flow
        // is returned.
        val chime = currentFlow.syncedDevice ?: return null
        return ChimeV2FirmwareUpdateFlow(state.resources, state.sessionModel, state.flowHandler, chime)
    }
}
