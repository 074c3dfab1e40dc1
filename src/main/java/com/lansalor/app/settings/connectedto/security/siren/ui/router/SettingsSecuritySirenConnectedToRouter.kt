/*
 * Sends the rangefinder action into the setup flow by launching the setup activity fast-forwarded
 * to the siren firmware-test step. The siren's unique id and a rangefinder test type travel in its
 * extras.
 */
package com.lansalor.app.settings.connectedto.security.siren.ui.router

import android.os.Bundle

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.connectedto.security.siren.ui.view.SettingsSecuritySirenConnectedToContract
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward

class SettingsSecuritySirenConnectedToRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator), SettingsSecuritySirenConnectedToContract.Router {

    override fun toDeviceRangefinder(uniqueId: String) {
        val extras = Bundle().apply {
            // This is the same key the fragment reads its siren id from, so the id passes
            // unchanged into setup.
            putString("com.lansalor.app.UNIQUE_ID", uniqueId)
            putSerializable("com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_FW_TEST_TYPE", SettingsSensorFwTestType.Rangefinder)
        }

        startActivity(SetupActivity.fastForward(FastForward.SECURITY_SIREN_FW_TEST, navigator.context, extras))
    }
}
