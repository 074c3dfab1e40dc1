/*
 * Defines the contract between the active sessions presenter and its screen. The view shows
 * loading, success and failure results, and sends user actions back through actionListener, which
 * the presenter sets to itself on bind.
 */
package com.lansalor.privacycenter.ui.fragments.activesessions

import com.lansalor.privacycenter.domain.model.ActiveSession
import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter

interface ActiveSessionsView : PrivacyCenterView {

    val arloExternalRouter: ArloExternalRouter?

    interface ActionListener {
        fun onGetActiveSessions()
        fun onLogoutActiveSession(activeSession: ActiveSession)
        fun onLogoutAllActiveSessions()
    }

    var actionListener: ActionListener?

    fun showMessage(message: String)
    fun onGetActiveSessionsSuccess(activeSessions: List<ActiveSession>)
    fun onGetActiveSessionsFailure()
    fun onLogoutActiveSessionSuccess(activeSession: ActiveSession)
    fun onLogoutActiveSessionFailure(activeSession: ActiveSession)
    /**
     * Passing true marks one session row as busy while its logout request runs.
     */
    fun setLogoutActiveSessionLoadingState(activeSession: ActiveSession, loading: Boolean)
    fun onLogoutAllActiveSessionsFailure()
}
