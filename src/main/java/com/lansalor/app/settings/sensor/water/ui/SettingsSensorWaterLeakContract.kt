/*
 * Declares the view, presenter and action-listener contract for the water-leak sensor settings
 * screen, adding placement-tips and learn-more actions and a setter for the view's listener.
 */
package com.lansalor.app.settings.sensor.water.ui

import com.lansalor.app.settings.sensor.base.BaseSensorSettingsContract

interface SettingsSensorWaterLeakContract {
    interface View : BaseSensorSettingsContract.BaseSensorSettingsView {
        fun setActionListener(listener: ActionListener)
    }

    abstract class Presenter : BaseSensorSettingsContract.BaseSensorSettingsPresenter<View>()

    interface ActionListener : BaseSensorSettingsContract.BaseSensorSettingsActionListener {
        fun onPlacementTips()

        fun onLearnMore()
    }
}
