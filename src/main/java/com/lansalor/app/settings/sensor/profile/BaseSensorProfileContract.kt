/*
 * Declares the presenter and view contract for a sensor profile settings screen. The presenter
 * takes user actions such as saving, toggling detection, opening an action's settings and adding
 * an action. The view shows the device name, detection state, automation triggers and action
 * settings. The generic T ties each presenter to its view type.
 */
package com.lansalor.app.settings.sensor.profile

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface BaseSensorProfileContract {
    abstract class BaseSettingsProfilePresenter<T : BaseSettingsProfileView> : SettingsPresenter<T>() {
        abstract fun onSave()

        abstract fun onDetectionEnabled(isEnabled: Boolean)

        abstract fun onActionSettings(action: SettingsSensorAutomationAction)

        abstract fun onActionAdded()
    }

    interface BaseSettingsProfileView : SettingsView {
        fun setDeviceName(deviceName: String)

        fun setDetectionEnabled(isEnabled: Boolean)

        fun setAutomationItems(triggers: List<SettingsSensorAutomationTrigger>)

        /**
         * The view reports the user's chosen setting back through onActionListener.
         */
        fun showActionSettings(actionSettings: List<SettingsSensorAutomationActionSettings>, onActionListener: (SettingsSensorAutomationActionSettings) -> Unit)
    }
}
