/*
 * Opens the setup activity, fast-forwarded to the security-sensor firmware test, for a given
 * sensor. The bundle carries the sensor's unique id and selects the range-finder test type.
 */
package com.lansalor.app.settings.connectedto.sensor

import android.os.Bundle

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward

class SettingsSensorConnectedToRouter(
    navigator: SettingsRouter.Navigator
) : SettingsRouter(navigator), SettingsSensorConnectedToContract.Router {

    override fun toDeviceRangefinder(uniqueId: String) {
        startActivity(
            SetupActivity.fastForward(
                FastForward.SECURITY_SENSOR_FW_TEST,
                navigator.context,
                Bundle().apply {
                    // Uses the same key that the sensor fragment reads in createPresenter.
                    putString("com.lansalor.app.UNIQUE_ID", uniqueId)
                    putSerializable("com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_FW_TEST_TYPE", SettingsSensorFwTestType.Rangefinder)
                }
            )
        )
    }
}
