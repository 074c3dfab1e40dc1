/*
 * Runs siren activation for the confirm screen. Bound as the view's listener, it calls the
 * audible-emergency interactor in the presenter scope and drives loading, the return to the panel,
 * or an error dialog.
 */
package com.lansalor.ui.presentation.fragment.confirm

import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor
import com.lansalor.base.clean.ui.BasePresenter
import javax.inject.Inject
import kotlinx.coroutines.launch

class ConfirmEmergencyPresenter @Inject constructor(
    private val activateAudibleInteractor: ActivateAudibleEmergencyInteractor,
) : BasePresenter<ConfirmEmergencyView>(), ConfirmEmergencyView.ActionListener {

    override fun bind(view: ConfirmEmergencyView) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun activateSiren() {
        presenterScope.launch {
            try {
                view?.setLoading(true)
                activateAudibleInteractor()
                view?.setLoading(false)
                view?.backToEmergencyPanel()
            } catch (e: Throwable) {
                view?.setLoading(false)
                view?.showErrorDialog()
            }
        }
    }
}
