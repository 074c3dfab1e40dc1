/*
 * Defines the smoke/CO settings screen contract: the View receives firmware test status,
 * virtual-sensor and subscription state, and reports user taps through the ActionListener given to
 * setActionListener.
 */
package com.lansalor.app.settings.sensor.smokeco.ui

import com.lansalor.app.settings.sensor.base.BaseSensorSettingsContract
import com.lansalor.devices.sensors.SensorModule

interface SettingsSensorSmokeCoContract {

    interface View: BaseSensorSettingsContract.BaseSensorSettingsView {

        fun setFwTestStatus(testStatus: SensorModule.TestStatus)

        fun setActionListener(listener: ActionListener)

        fun isVirtualSensor(isVirtual: Boolean)

        fun setSubscriptionValidForSmokeCoTest(isValid: Boolean)

        /**
         * The callback gets true when the user agrees and false when they decline.
         */
        fun showMicrophoneDialog(callback: (isAgree: Boolean) -> Unit)

    }

    abstract class Presenter : BaseSensorSettingsContract.BaseSensorSettingsPresenter<View>()

    interface ActionListener : BaseSensorSettingsContract.BaseSensorSettingsActionListener {

        fun onFwTestStatusAction()

        fun onLearnMore()

    }

}
