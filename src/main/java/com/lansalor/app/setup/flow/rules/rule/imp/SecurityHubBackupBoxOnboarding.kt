/*
 * Starts backup box onboarding for a fast-forward request when the state's bundle carries a device
 * unique id.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.devices.security.hub.backupbox.BackupBoxOnboardingFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

class SecurityHubBackupBoxOnboarding : FastForwardRule(FastForward.SECURITY_HUB_BACKUP_BOX_ONBOARDING) {

    override fun getNextFastForward(state: SetupState): SetupFlow? {
        val deviceId = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        // A missing bundle or id returns null here without logging anything.
        return if (deviceId != null) {
            BackupBoxOnboardingFlow(state.resources, state.sessionModel, state.flowHandler, deviceId)
        } else {
            null
        }
    }

}
