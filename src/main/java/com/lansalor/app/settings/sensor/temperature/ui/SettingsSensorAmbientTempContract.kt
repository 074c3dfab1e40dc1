/*
 * Contract between the ambient temperature settings screen and its presenter. The presenter pushes
 * values in through the View setters, and each threshold arrives as an Int with the display unit
 * and whether that threshold's notification is on. The view reports user edits back through the
 * ActionListener it receives from setActionListener.
 */
package com.lansalor.app.settings.sensor.temperature.ui

import com.lansalor.app.settings.sensor.base.BaseSensorSettingsContract
import com.lansalor.unit.Temperature
import com.lansalor.unit.TemperatureUnit
import kotlin.ranges.ClosedRange

interface SettingsSensorAmbientTempContract {

    interface View : BaseSensorSettingsContract.BaseSensorSettingsView {

        fun setDeviceName(deviceName: String)

        fun setNotificationsEnabled(isEnabled: Boolean)

        fun setLowTemperature(
            lowTemp: Int,
            displayTemperatureUnit: TemperatureUnit,
            isNotificationsEnabled: Boolean
        )

        fun setHighTemperature(
            highTemp: Int,
            displayTemperatureUnit: TemperatureUnit,
            isNotificationsEnabled: Boolean
        )

        /**
         * Unlike the setters, the allowed range comes as Temperature values, paired with the unit
         * to show it in.
         */
        fun showOutOfRangeError(
            temperatureRange: ClosedRange<Temperature>,
            displayTemperatureUnit: TemperatureUnit
        )

        /**
         * The view keeps this listener and reports its edits through it.
         */
        fun setActionListener(listener: ActionListener)
    }

    interface ActionListener : BaseSensorSettingsContract.BaseSensorSettingsActionListener {
        /**
         * Invoked when user changes low temperature value.
         */
        fun onLowTemperature(temp: Int)

        /**
         * Invoked when user changes high temperature value.
         */
        fun onHighTemperature(temp: Int)

        /**
         * Toggles change notifications as a whole, apart from the low and high threshold toggles
         * below.
         */
        fun onTemperatureChangeNotificationsEnabled(isEnabled: Boolean)

        /**
         * Invoked when user changes temperature high notification enablement value.
         */
        fun onHighTemperatureNotificationsEnabled(isEnabled: Boolean)

        /**
         * Invoked when user changes temperature low notification enablement value.
         */
        fun onLowTemperatureNotificationsEnabled(isEnabled: Boolean)
    }

    /**
     * Tying the base presenter's type parameter to View fixes which view the presenter drives.
     */
    abstract class Presenter : BaseSensorSettingsContract.BaseSensorSettingsPresenter<View>()
}
