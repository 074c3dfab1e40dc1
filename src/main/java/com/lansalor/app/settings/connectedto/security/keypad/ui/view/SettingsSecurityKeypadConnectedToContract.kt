/*
 * Ties the screen's parts together. The presenter pushes a setting snapshot into the View, the
 * View reports rangefinder taps through ActionListener, and the presenter then asks the View's
 * Router to open the next screen.
 */
package com.lansalor.app.settings.connectedto.security.keypad.ui.view

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.connectedto.security.keypad.ui.model.SettingsSecurityKeypadConnectedToSetting

interface SettingsSecurityKeypadConnectedToContract {
    interface ActionListener {
        fun onRangefinder()
    }

    interface View : SettingsView {
        /**
         * The presenter reaches navigation only through this property, so a missing view means no
         * navigation.
         */
        val router: Router
        fun setActionListener(actionListener: ActionListener)
        fun setConnectedToSettings(
            settings: SettingsSecurityKeypadConnectedToSetting,
        )
    }

    abstract class Presenter : SettingsPresenter<View>()

    interface Router {
        fun toDeviceRangefinder(uniqueId: String)
    }
}
