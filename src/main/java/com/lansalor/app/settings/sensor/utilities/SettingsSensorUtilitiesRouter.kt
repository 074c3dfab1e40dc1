/*
 * Handles navigation for the sensor utilities screen. toMotionTest opens
 * SettingsMotionTestFragment through the inherited startFragment.
 */
package com.lansalor.app.settings.sensor.utilities

import androidx.core.os.bundleOf
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.deviceutilities.router.SettingsDeviceUtilitiesRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.motiontest.SettingsMotionTestFragment

class SettingsSensorUtilitiesRouter(
    val navigator: SettingsRouter.Navigator,
    val sensorInfo: SensorInfo
) : SettingsDeviceUtilitiesRouter<SensorInfo>(
    navigator,
    sensorInfo
) {

    fun toMotionTest() {
        // Only the device's unique id goes into the argument bundle, under the key
        // com.lansalor.app.UNIQUE_ID, so the receiving fragment must read that exact string.
        startFragment(
            SupportFragmentKlassBundle(
                bundleOf(
                    "com.lansalor.app.UNIQUE_ID" to device.uniqueId
                ),
                SettingsMotionTestFragment::class.java
            )
        )
    }
}
