/*
 * Holds everything a setup rule needs to build its next flow, taken as one snapshot of the
 * session.
 */
package com.lansalor.app.setupnew.flow.rules

import android.content.res.Resources
import android.os.Bundle

import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.SetupFlowHandler
import com.lansalor.app.setupnew.models.SetupSessionModel

data class SetupState(
    val resources: Resources,
    val sessionModel: SetupSessionModel,
    val flowHandler: SetupFlowHandler,
    val fastForward: FastForward?,
    val bundle: Bundle?,
) {

    /**
     * Read once from the session model when the state is created, so a later change to the
     * session's flow is not seen here.
     */
    val currentSetupFlow: SetupFlow? = sessionModel.setupFlow
}
