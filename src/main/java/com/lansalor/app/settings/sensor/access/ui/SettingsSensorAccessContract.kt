/*
 * Defines the roles on the sensor access settings screen: the presenter drives the View, and the
 * View reports user choices back through ActionListener.
 */
package com.lansalor.app.settings.sensor.access.ui

import com.lansalor.app.settings.sensor.base.BaseSensorSettingsContract

interface SettingsSensorAccessContract {

    interface View : BaseSensorSettingsContract.BaseSensorSettingsView {
        /**
         * Passing null detaches the listener, and user actions are then ignored.
         */
        fun setActionListener(listener: ActionListener?)

        fun setHasChirp(isChirp: Boolean)
        fun setChirpEnabled(isEnabled: Boolean)
    }

    interface ActionListener : BaseSensorSettingsContract.BaseSensorSettingsActionListener {
        fun onLearnMore()

        fun onChirpEnabled(isEnabled: Boolean)
    }

    abstract class Presenter : BaseSensorSettingsContract.BaseSensorSettingsPresenter<View>()
}
