/*
 * Defines the contract for the ambient temperature profile screen. The presenter receives
 * requested high and low temperatures, and the view shows the accepted values or an out-of-range
 * error.
 */
package com.lansalor.app.settings.sensor.profile.ambientTemp

import com.lansalor.app.settings.sensor.profile.BaseSensorProfileContract

interface SettingsSensorProfileAmbientTempContract {
    interface   View : BaseSensorProfileContract.BaseSettingsProfileView {
        fun setHighTemperature(temperature: Int)
        fun setLowTemperature(temperature: Int)

        fun showOutOfRangeError()
    }

    abstract class Presenter : BaseSensorProfileContract.BaseSettingsProfilePresenter<View>() {
        abstract fun onHighTemperature(temperature: Int)
        abstract fun onLowTemperature(temperature: Int)
    }
}
