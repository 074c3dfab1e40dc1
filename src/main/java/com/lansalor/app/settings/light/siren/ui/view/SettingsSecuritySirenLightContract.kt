/*
 * Declares the contract for the security siren light settings screen. The presenter drives a View
 * that shows a list of light settings and takes an ActionListener for reporting changes, while
 * Router opens duration settings.
 */
package com.lansalor.app.settings.light.siren.ui.view

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.light.siren.ui.model.SecuritySirenLightSetting

interface SettingsSecuritySirenLightContract {

    abstract class Presenter : SettingsPresenter<SettingsSecuritySirenLightContract.View>()

    interface View : SettingsView {
        fun setActionListener(listener: ActionListener)

        fun setLightSettings(lightSettings: List<SecuritySirenLightSetting>)
    }

    /**
     * Receives the whole updated setting, not just the changed field.
     */
    fun interface ActionListener {
        fun onLightSettingChanged(lightSetting: SecuritySirenLightSetting)
    }

    interface Router {
        /**
         * Takes the unique id of the device whose duration settings should open.
         */
        fun toDurationSettings(uniqueId: String)
    }
}
