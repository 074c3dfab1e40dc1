/*
 * View sets the three LED switches and passes the user's toggles to an ActionListener; Presenter
 * is bound to this View type.
 */
package com.lansalor.app.settings.indicatorled

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

/**
 * Camera indicator LED settings: charge notification LED, status light and low battery LED.
 */
interface SettingsCameraLedMigratedContract {

    abstract class Presenter : SettingsPresenter<View>()

    interface View : SettingsView {
        fun setActionListener(actionListener: ActionListener?)

        fun setChargeNotificationLedEnabled(isEnabled: Boolean)

        fun setStatusLightEnabled(isEnabled: Boolean, hasDescription: Boolean)

        fun setLowBatteryLedEnabled(isEnabled: Boolean)
    }

    interface ActionListener {
        fun onChargeNotificationLedEnabled(isEnabled: Boolean)

        /**
         * Reports the status light and low battery LED states together in one call.
         */
        fun onStatusLightEnabled(isStatusLightEnabled: Boolean, isLowBatteryLedEnabled: Boolean)

        fun onLowBatteryLedEnabled(isEnabled: Boolean)
    }
}
