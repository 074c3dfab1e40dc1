/*
 * Extends the non-camera details view with one callback taking the active mode state, possibly
 * null.
 */
package com.lansalor.app.main.details.noncamera.securityhub

import com.lansalor.app.main.details.noncamera.NonCameraDetailsContract
import com.lansalor.routines.domain.modes.active.ActiveModeState

interface SecurityHubDetailsContract {

    interface View : NonCameraDetailsContract.View {

        fun setActiveMode(activeModeState: ActiveModeState?)
    }
}
