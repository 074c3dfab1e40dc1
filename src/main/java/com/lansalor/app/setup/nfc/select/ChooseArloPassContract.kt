/*
 * Pairs the pass-selection screen's view, which receives the list of passes to show, with a
 * presenter that reacts when the user picks one pass.
 */
package com.lansalor.app.setup.nfc.select

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.devices.setup.nfc.repository.model.NfcPass

interface ChooseArloPassContract {
    interface View : SetupBaseView {
        fun setPassData(data: List<NfcPass>)
    }

    abstract class Presenter : SetupBasePresenter<View>() {
        abstract fun onArloPassSelected(selectedPass: NfcPass)
    }
}
