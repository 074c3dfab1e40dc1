/*
 * Declares the contract between the siren test screen and its presenter. The view receives an
 * action listener and siren test states, and the presenter itself acts as that listener.
 */
package com.lansalor.app.setup.security.fwtest.siren.ui

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState

interface SetupSirenTestContract {
    abstract class Presenter : SetupBasePresenter<View>(), ActionListener

    interface View : SetupBaseView {
        fun setActionListener(actionListener: ActionListener)

        fun setSirenState(data: SetupSensorFwTestState.SirenTestState)
    }

    interface ActionListener {
        fun toggleSirenActivation()
    }
}
