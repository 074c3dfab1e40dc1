/*
 * Bundles everything a rule needs to choose the next setup flow: resources, the session model,
 * handlers and managers, plus an optional fast-forward marker and an optional bundle.
 */
package com.lansalor.app.setup.flow.rules

import android.content.res.Resources
import android.os.Bundle

import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.setup.ActivityResultHandler
import com.lansalor.app.setup.NetworkConnectionsManager
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel

data class SetupState (val resources: Resources,
                       val sessionModel: SetupSessionModel,
                       val flowHandler: SetupFlowHandler,
                       val fastForward: FastForward?,
                       val bundle: Bundle?,
                       val networkConnectionsManager: NetworkConnectionsManager,
                       val activityResultHandler: ActivityResultHandler,
                       val permissionChecker: IPermissionChecker) {
    /**
     * Read once at construction, so later changes to sessionModel.setupFlow do not show here; null
     * means no flow has started, which fast-forward rules test for.
     */
    val currentSetupFlow: SetupFlow? = sessionModel.setupFlow
}
