/*
 * Moves the NFC setup flow forward once the view reports that its requirements are met.
 */
package com.lansalor.app.setup.nfc.create

import com.lansalor.app.setup.nfc.NfcSetupFlow

class CreateArloPassPresenter(private val flow: NfcSetupFlow): CreateArloPassContract.Presenter() {
    override fun onRequirementsVerified() {
        flow.onNext()
    }
}
