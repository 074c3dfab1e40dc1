/*
 * Starts the backup box APN setup flow for a fast-forward request, taking the device id from the
 * state's bundle under the unique id key.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.setup.security.hub.backupbox.SecurityHubBackupBoxApnSetupFlow
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class SecurityHubBackupBoxApnSetup : FastForwardRule(FastForward.SECURITY_HUB_BACKUP_BOX_APN_CHANGE_APN) {

    /**
     * A null bundle or missing id falls through to the error log and returns null, so no flow
     * starts.
     */
    override fun getNextFastForward(state: SetupState): SetupFlow? = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        ?.let { SecurityHubBackupBoxApnSetupFlow(it, state.resources, state.sessionModel, state.flowHandler) }
        ?: run { ArloLog.e(TAG, "no device id provided"); null }

}
