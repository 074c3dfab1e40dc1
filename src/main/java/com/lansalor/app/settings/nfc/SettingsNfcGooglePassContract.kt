/*
 * Defines how the pass-details view and its presenter talk to each other: the view forwards user
 * taps through ActionListener, and the presenter answers through setGooglePass and
 * googlePassRemoved.
 */
package com.lansalor.app.settings.nfc

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.google.api.services.walletobjects.model.GenericObject

interface SettingsNfcGooglePassContract {
    interface View : SettingsView {
        var actionListener: ActionListener?
        fun setGooglePass(passObject: GenericObject)
        fun googlePassRemoved()
        /**
         * The return type is nullable here, while the fragment's override returns a non-null
         * router.
         */
        fun createRouter(): SettingsGooglePassRouter?

        interface ActionListener {
            fun onEditGooglePassName()
            fun onSetGooglePassEnable(isEnable: Boolean)
            fun onRemoveGooglePass()
        }
    }

    abstract class Presenter : SettingsPresenter<View>()
}
