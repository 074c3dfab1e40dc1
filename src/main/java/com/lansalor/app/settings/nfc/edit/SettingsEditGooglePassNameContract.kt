/*
 * Contract for the pass-name edit screen: the view forwards edits and save taps to its listener,
 * and the presenter drives whether the save button is enabled.
 */
package com.lansalor.app.settings.nfc.edit

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface SettingsEditGooglePassNameContract {
    interface View : BaseView {
        fun setSaveButtonEnable(isEnable: Boolean)
        interface ActionListener {
            fun onPassNameChanges(passName: String)
            fun onSave()
        }

        var actionListener: ActionListener?
    }

    abstract class Presenter : BasePresenter<View>()

}
