/*
 * Closed set of the two threshold triggers, low and high, each a singleton.
 */
package com.lansalor.app.settings.sensor.temperature.domain.model

sealed class SettingsSensorAmbientTemperatureTrigger {
    object TempLow : SettingsSensorAmbientTemperatureTrigger()
    object TempHigh : SettingsSensorAmbientTemperatureTrigger()
}
