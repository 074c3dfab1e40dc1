/*
 * Turns a rangefinder request into an intent that opens the setup activity fast-forwarded with the
 * keypad firmware-test rule. The keypad's unique id and the rangefinder test type travel in a
 * Bundle of extras.
 */
package com.lansalor.app.settings.connectedto.security.keypad.ui.router

import android.os.Bundle
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.connectedto.security.keypad.ui.view.SettingsSecurityKeypadConnectedToContract
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward

class SettingsSecurityKeypadConnectedToRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator),
    SettingsSecurityKeypadConnectedToContract.Router {

    override fun toDeviceRangefinder(uniqueId: String) {
        // Both values go in under fixed string keys. The test type is stored with putSerializable,
        // so its type has to stay Serializable for the Bundle to accept it.
        val extras = Bundle().apply {
            putString("com.lansalor.app.UNIQUE_ID", uniqueId)
            putSerializable(
                "com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_FW_TEST_TYPE",
                SettingsSensorFwTestType.Rangefinder
            )
        }
        // The navigator's context builds the intent, so this router only works while the navigator
        // still holds a usable context.
        val intent = SetupActivity.fastForward(
            FastForward.SECURITY_KEYPAD_FW_TEST,
            navigator.context,
            extras
        )
        startActivity(intent)
    }
}
