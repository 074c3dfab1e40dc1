package com.lansalor.app.settings.arlobaby

import androidx.core.os.bundleOf

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

/**
 * Each route opens a fragment with the device id under "com.lansalor.app.UNIQUE_ID".
 * SettingsAmbientSensorFragment reads its device from that same key, so the key must stay in sync.
 */
class SettingsAmbientSensorRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator),
    SettingsAmbientSensorContract.Router {

    override fun toTemperatureSensor(uniqueId: String) {
        startFragment(
            SupportFragmentKlassBundle(
                bundleOf("com.lansalor.app.UNIQUE_ID" to uniqueId),
                SettingsSensorTemperatureFragment::class.java
            )
        )
    }

    override fun toHumiditySensor(uniqueId: String) {
        startFragment(
            SupportFragmentKlassBundle(
                bundleOf("com.lansalor.app.UNIQUE_ID" to uniqueId),
                SettingsSensorHumidityFragment::class.java
            )
        )
    }

    override fun toAirQualitySensor(uniqueId: String) {
        startFragment(
            SupportFragmentKlassBundle(
                bundleOf("com.lansalor.app.UNIQUE_ID" to uniqueId),
                SettingsSensorAirQualityFragment::class.java
            )
        )
    }
}
