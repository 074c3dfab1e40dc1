/*
 * Declares the siren confirmation contract: the view renders activation states and accepts a
 * listener. The presenter is that listener and receives the confirmed slide.
 */
package com.lansalor.app.main.siren.ui

import com.lansalor.app.main.siren.model.SirenActivationState
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface SirenActivationDialogContract {
    // region View
    interface View : BaseView {
        fun setActionListener(actionListener: ActionListener)

        fun setSirenActivationState(sirenActivationState: SirenActivationState)
    }
    // endregion

    // region Action listener
    interface ActionListener {
        fun onSirenActivationConfirmed()
    }
    // endregion

    // region Presenter
    abstract class Presenter : BasePresenter<View>(), ActionListener
    // endregion
}
