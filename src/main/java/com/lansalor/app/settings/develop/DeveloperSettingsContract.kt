/*
 * Ties the developer settings presenter and view together, with a listener the view calls when
 * default automations are requested.
 */
package com.lansalor.app.settings.develop

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface DeveloperSettingsContract {
    abstract class Presenter : SettingsPresenter<View>()
    interface ActionsListener {
        fun onCreateDefaultAutomations()
    }
    interface View : SettingsView {
        fun setActionsListener(listener: ActionsListener?)
    }
}
