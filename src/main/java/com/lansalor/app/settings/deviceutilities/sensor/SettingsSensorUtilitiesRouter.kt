package com.lansalor.app.settings.deviceutilities.sensor

import androidx.core.os.bundleOf
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.deviceutilities.router.SettingsDeviceUtilitiesRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.motiontest.ui.SettingsMotionTestFragment
import com.lansalor.devices.sensors.SensorInfo

class SettingsSensorUtilitiesRouter(val navigator: SettingsRouter.Navigator, val sensorInfo: SensorInfo) :
    SettingsDeviceUtilitiesRouter<SensorInfo>(navigator, sensorInfo) {

    /**
     * Puts the sensor's unique ID into the fragment arguments under "com.lansalor.app.UNIQUE_ID". The
     * motion test screen must read that same key.
     */
    fun toMotionTest() {
        startFragment(
            SupportFragmentKlassBundle(
                bundleOf("com.lansalor.app.UNIQUE_ID" to device.uniqueId),
                SettingsMotionTestFragment::class.java
            )
        )
    }
}
