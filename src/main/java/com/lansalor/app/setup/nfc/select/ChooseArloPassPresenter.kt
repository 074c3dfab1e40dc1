/*
 * Loads the security hub's NFC passes as soon as a view binds, and advances the setup flow once
 * the user picks a pass.
 */
package com.lansalor.app.setup.nfc.select

import com.lansalor.app.setup.nfc.NfcSetupFlow
import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.app.setup.nfc.repository.interactor.GetNfcPassInteractor
import com.lansalor.devices.setup.nfc.repository.model.NfcPass

internal class ChooseArloPassPresenter(
    private val flow: NfcSetupFlow,
    private val nfcRepository: NfcRepository
) : ChooseArloPassContract.Presenter() {
    override fun bind(view: ChooseArloPassContract.View) {
        super.bind(view)
        getArloPasses()
    }

    override fun onArloPassSelected(selectedPass: NfcPass) {
        // The chosen pass is not read here. Any pick advances the flow.
        flow.onNext()
    }

    private fun getArloPasses() {
        executeWithProgress {
            // Only a successful result calls setPassData; a failure from the interactor is shown
            // through setError.
            runCatching { GetNfcPassInteractor(flow.getSecurityHub(), nfcRepository).invoke() }
                .onSuccess {
                    view?.setPassData(it)
                }
                .onFailure { view?.setError(it.message) }
        }
    }
}
