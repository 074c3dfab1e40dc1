/*
 * Switches one siren module on when the view reports a confirmed slide, and turns the module's
 * state into dialog states. On bind it registers itself as the view's listener. Each time the view
 * becomes visible, and after each successful switch, it reads the module's current state: on maps
 * to Activated and anything else to Idle. A switch call that throws yields Error.
 */
package com.lansalor.app.main.siren.ui

import com.lansalor.app.main.siren.model.SirenActivationState
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetSirenStateInteractor
import com.lansalor.devices.security.siren.SecuritySirenModule
import com.lansalor.devices.siren.SirenState
import kotlinx.coroutines.launch

class SirenActivationDialogPresenter(
    private val siren: SecuritySirenModule,
    private val setSirenStateInteractor: SetSirenStateInteractor
) : SirenActivationDialogContract.Presenter() {

    override fun bind(view: SirenActivationDialogContract.View) {
        super.bind(view)
        view.apply {
            setActionListener(this@SirenActivationDialogPresenter)
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        refreshSirenState()
    }

    override fun onSirenActivationConfirmed() {
        presenterScope.launch {
            view?.setSirenActivationState(SirenActivationState.Loading)
            runCatching {
                setSirenStateInteractor.invoke(
                    sirenModule = siren,
                    sirenState = SirenState.on
                )
            }.onSuccess {
                // On success it re-reads the module rather than assuming the siren is on, so a
                // module that is not on yet shows Idle again.
                refreshSirenState()
            }.onFailure {
                view?.setSirenActivationState(SirenActivationState.Error)
            }
        }
    }

    private fun refreshSirenState() {
        view?.apply {
            val sirenState = if (siren.sirenState == SirenState.on) {
                SirenActivationState.Activated
            } else {
                SirenActivationState.Idle
            }

            setSirenActivationState(sirenState)
        }
    }
}
