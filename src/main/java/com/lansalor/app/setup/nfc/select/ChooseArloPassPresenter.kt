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
        // Loading starts whenever a view binds, so binding again fetches the passes again.
        getArloPasses()
    }

    override fun onArloPassSelected(selectedPass: NfcPass) {
        flow.onNext()
    }

    private fun getArloPasses() {
        executeWithProgress {
            // A failure from the interactor never reaches the view; only a successful result calls
            // setPassData.
            runCatching { GetNfcPassInteractor(flow.getSecurityHub(), nfcRepository).invoke() }
                .onSuccess {
                    view?.setPassData(it)
                }
        }
    }
}
