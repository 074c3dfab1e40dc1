/*
 * Makes sure the security hub for one unique id is disarmed before the setup step moves on.
 * onNextAction reads the current mode once: if armed, it opens a confirm dialog whose positive
 * button calls setDisarm; if disarmed, it finishes the step; any other status does nothing.
 * setDisarm collects the set-mode flow, turns loading on and off, and then either finishes or
 * opens an error dialog whose positive button calls setDisarm again. Every view call uses a safe
 * call, so updates are dropped while no view is attached.
 */
package com.lansalor.app.setup.security.sensor.disarmhub

import com.lansalor.app.routines.domain.activemodes.GetActiveModeInteractorFactory
import com.lansalor.app.routines.domain.activemodes.SetActiveModeInteractorFactory
import com.lansalor.app.setup.SetupBasePresenter
import kotlinx.coroutines.flow.first

class DisarmSecurityHubPresenter(private val uniqueId: String,
                                 private val getActiveModeInteractorFactory: GetActiveModeInteractorFactory,
                                 private val setActiveModeInteractorFactory: SetActiveModeInteractorFactory) :
        SetupBasePresenter<DisarmSecurityHubView>() {

    override fun onNextAction() {
        execute {
            // first() takes only the first emitted status and cancels the flow, and it throws
            // NoSuchElementException if the flow completes without emitting.
            val status = getActiveModeInteractorFactory.create(uniqueId).invoke().first()
            when (status) {
                GetActiveModeInteractorFactory.Status.Armed -> view?.router?.toDisarmDialog { setDisarm() }
                GetActiveModeInteractorFactory.Status.Disarmed -> onSecurityHubDisarmed()
                else -> {}
            }
        }
    }

    /**
     * Called from both the confirm dialog and the error dialog, so each retry starts a new
     * set-mode flow.
     */
    internal fun setDisarm() {
        execute {
            setActiveModeInteractorFactory
                .create(uniqueId, SetActiveModeInteractorFactory.Mode.Disarm)
                .invoke()
                .collect { status ->
                    when (status) {
                        SetActiveModeInteractorFactory.Status.Started -> view?.setLoading(true)
                        // Success and Failed both clear loading before they navigate, so the
                        // progress dialog is off before the step finishes or the error dialog
                        // opens.
                        SetActiveModeInteractorFactory.Status.Success -> {
                            view?.setLoading(false)
                            onSecurityHubDisarmed()
                        }
                        SetActiveModeInteractorFactory.Status.Failed -> {
                            view?.setLoading(false)
                            view?.router?.toDisarmErrorDialog { setDisarm() }
                        }
                        else -> {}
                    }
                }
        }
    }

    internal fun onSecurityHubDisarmed() {
        view?.finish()
    }
}
