/*
 * Groups the MVP pieces of the siren connected-to screen. The presenter pushes a setting model and
 * an action listener to the view, the view turns listener callbacks into list rows, and the router
 * performs the navigation that follows.
 */
package com.lansalor.app.settings.connectedto.security.siren.ui.view

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.connectedto.security.siren.ui.model.SettingsSecuritySirenConnectedToSetting

interface SettingsSecuritySirenConnectedToContract {

    interface View : SettingsView {
        val router: Router
        fun setConnectedToSettings(settings: SettingsSecuritySirenConnectedToSetting)
        fun setActionListener(actionListener: ActionListener)
    }

    abstract class Presenter : SettingsPresenter<View>()

    interface ActionListener {
        fun onRangefinder()
    }

    interface Router {
        fun toDeviceRangefinder(uniqueId: String)
    }
}
