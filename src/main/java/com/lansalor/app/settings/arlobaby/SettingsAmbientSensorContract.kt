/*
 * Defines the pieces of an ambient sensor settings screen. The view lists temperature, humidity
 * and air quality entries and passes taps to an ActionListener. The presenter handles those taps
 * and navigates through a Router, passing the device's unique id.
 */
package com.lansalor.app.settings.arlobaby

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsAmbientSensorContract {

    interface View : SettingsView {
        fun createRouter(): Router
        fun setActionListener(actionListener: ActionListener?)
        /**
         * Each flag decides whether that sensor's entry appears in the list.
         */
        fun setSensorsEnabled(
            isTemperatureEnabled: Boolean,
            isHumidityEnabled: Boolean,
            isAirQualityEnabled: Boolean
        )
    }


    interface ActionListener {
        fun onTemperatureAction()
        fun onHumidityAction()
        fun onAirQualityAction()
    }

    interface Router {
        fun toTemperatureSensor(uniqueId: String)
        fun toHumiditySensor(uniqueId: String)
        fun toAirQualitySensor(uniqueId: String)
    }

    abstract class Presenter : SettingsPresenter<View>()
}
