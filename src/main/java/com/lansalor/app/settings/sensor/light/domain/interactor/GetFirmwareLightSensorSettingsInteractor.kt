/*
 * Builds ambient light sensor settings straight from the sensor module's current light sensor
 * state, using its mode as the enabled flag and its threshold unchanged.
 */
package com.lansalor.app.settings.sensor.light.domain.interactor

import com.lansalor.app.settings.sensor.light.domain.model.AmbientLightSensorSettings
import com.lansalor.devices.sensors.SensorInfo

class GetFirmwareLightSensorSettingsInteractor(private val sensor: SensorInfo) {

    suspend operator fun invoke(): AmbientLightSensorSettings? {
        val firmwareAls = sensor.sensorModule.als

        // The firmware state holds no notification preferences, so all three notification flags
        // are always false, and the result is never null despite the nullable return type.
        return AmbientLightSensorSettings(
            isSensorEnabled = firmwareAls.mode,
            threshold = firmwareAls.threshold,
            isLightChangeNotificationsEnabled = false,
            isLightBrightNotificationsEnabled = false,
            isLightDarkNotificationsEnabled = false
        )
    }
}
