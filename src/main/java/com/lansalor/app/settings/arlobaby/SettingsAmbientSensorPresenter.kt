/*
 * Decides which sensor entries the view shows and turns taps into navigation. On bind it gets a
 * router from the view, registers itself as the action listener, and enables each sensor type for
 * which the device's capabilities return an ambient sensor. unbind clears the listener. Each
 * action opens that sensor's screen with the device's unique id.
 */
package com.lansalor.app.settings.arlobaby

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.SensorConfig

class SettingsAmbientSensorPresenter(private val device: CameraInfo) :
    SettingsAmbientSensorContract.Presenter(), SettingsAmbientSensorContract.ActionListener {

    private var router: SettingsAmbientSensorContract.Router? = null

    override fun bind(view: SettingsAmbientSensorContract.View?) {
        super.bind(view)

        router = view?.createRouter()
        view?.setActionListener(this)

        // If the device reports no capabilities, bind returns here: the router and listener are
        // already set, but setSensorsEnabled is never called and the list stays empty.
        val capabilities = device.getDeviceCapabilities() ?: return
        val temperatureEnabled = capabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.temperature) != null
        val humidityEnabled = capabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.humidity) != null
        val airQualityEnabled = capabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality) != null

        view?.setSensorsEnabled(temperatureEnabled, humidityEnabled, airQualityEnabled)
    }

    override fun unbind() {
        super.unbind()

        view?.setActionListener(null)
    }

    override fun onTemperatureAction() {
        // A tap does nothing when the device has no unique id or no router was created.
        device.uniqueId?.let{
            router?.toTemperatureSensor(it)
        }
    }

    override fun onHumidityAction() {
        device.uniqueId?.let {
            router?.toHumiditySensor(it)
        }
    }

    override fun onAirQualityAction() {
        device.uniqueId?.let {
            router?.toAirQualitySensor(it)
        }
    }
}
