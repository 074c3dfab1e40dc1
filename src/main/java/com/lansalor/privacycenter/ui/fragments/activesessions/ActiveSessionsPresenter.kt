/*
 * Runs the active sessions screen. On bind it sets itself as the view's action listener and loads
 * the session list, then handles logout requests for a single session or for all sessions. Each
 * action runs as a coroutine in presenterScope and reports back through view callbacks called with
 * `?.`, so results that arrive when no view is attached are dropped. Logging out this device's own
 * session, or all sessions, ends in a local logout and a move to the login screen.
 */
package com.lansalor.privacycenter.ui.fragments.activesessions

import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.data.activesessions.ActiveSessionsRepository
import com.lansalor.privacycenter.domain.GetActiveSessionsInteractor
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.LogoutActiveSessionInteractor
import com.lansalor.privacycenter.domain.LogoutAllActiveSessionsInteractor
import com.lansalor.privacycenter.domain.LogoutInteractorFactory
import com.lansalor.privacycenter.domain.model.ActiveSession
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter
import kotlinx.coroutines.launch

class ActiveSessionsPresenter(
    private val userId: String,
    private val deviceId: String,
    private val activeSessionsRepository: ActiveSessionsRepository,
    private val getActiveSessionsInteractor: GetActiveSessionsInteractor,
    private val logoutAllActiveSessionsInteractor: LogoutAllActiveSessionsInteractor,
    private val logoutInteractorFactory: LogoutInteractorFactory,
    internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory
) : PrivacyCenterPresenter<ActiveSessionsView>(internetAvailabilityFlowFactory), ActiveSessionsView.ActionListener {
    /**
     * The listener is set before the first fetch, so the view can send refreshes and logouts while
     * the initial load is still running.
     */
    override fun bind(view: ActiveSessionsView) {
        super.bind(view)
        view.actionListener = this

        onGetActiveSessions()
    }

    override fun onGetActiveSessions() {
        presenterScope.launch {
            view?.startLoading()

            try {
                // A response with success false gets the same failure callback as a thrown error,
                // so the view handles one failure path.
                val response = getActiveSessionsInteractor()
                if (response.success) {
                    view?.onGetActiveSessionsSuccess(response.data)
                } else {
                    view?.onGetActiveSessionsFailure()
                }
            } catch (t: Throwable) {
                // The failure is shown and logged only while a view is attached. Because the
                // exception is caught here, stopLoading below still runs.
                if (view != null) {
                    view?.onGetActiveSessionsFailure()
                    ArloLog.w(TAG, "Get active sessions failed: ", t)
                }
            }

            view?.stopLoading()
        }
    }

    override fun onLogoutActiveSession(activeSession: ActiveSession) {
        presenterScope.launch {
            view?.setLogoutActiveSessionLoadingState(activeSession, true)

            try {
                // A new interactor is built for each request from the tapped session's id and the
                // user id, so each call ends exactly one session.
                val success = LogoutActiveSessionInteractor(
                    activeSession.id,
                    userId,
                    activeSessionsRepository
                )()
                if (success) {
                    // A session whose id equals deviceId belongs to this client. For example, if
                    // both ids are the same, the app moves to login instead of removing one row
                    // from the list.
                    if (activeSession.id == deviceId) {
                        // We are logged out from this client
                        logoutAndToLogin()
                    } else {
                        // Successfully logged out from another client
                        view?.onLogoutActiveSessionSuccess(activeSession)
                    }
                } else {
                    view?.onLogoutActiveSessionFailure(activeSession)
                }
            } catch (t: Throwable) {
                if (view != null) {
                    view?.onLogoutActiveSessionFailure(activeSession)
                    ArloLog.w(TAG, "Log out active session failure: ", t)
                }
            }
        }
    }

    override fun onLogoutAllActiveSessions() {
        presenterScope.launch {
            view?.startLoading()

            try {
                // Logging out every session also ends this client's session, so success always
                // leads to a local logout and the login screen.
                val success = logoutAllActiveSessionsInteractor()
                if (success) {
                    logoutAndToLogin()
                } else {
                    view?.onLogoutAllActiveSessionsFailure()
                }
            } catch (t: Throwable) {
                if (view != null) {
                    view?.onLogoutAllActiveSessionsFailure()
                    ArloLog.w(TAG, "Log out all active sessions failure: ", t)
                }
            }

            view?.stopLoading()
        }
    }

    /**
     * Runs in its own coroutine, shows loading, and then sends the user to login whether or not
     * the local logout succeeds.
     */
    private fun logoutAndToLogin() {
        presenterScope.launch {
            view?.startLoading()
            try { // Failures are ignored; the user is sent to login either way
                logoutInteractorFactory.createInteractor(null)()
            } catch (_: Throwable) {
            }
            // Reroute to login
            view?.arloExternalRouter?.toLoginScreen()
        }
    }

    companion object {
        /**
         * simpleName is only null for anonymous classes, so the `!!` cannot throw for this named
         * class.
         */
        private val TAG: String = ActiveSessionsPresenter::class.simpleName!!
    }
}
