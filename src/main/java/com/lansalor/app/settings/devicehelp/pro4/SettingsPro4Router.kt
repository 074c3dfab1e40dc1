/*
 * Starts the setup activity directly at the pro4 product tour step. It passes the device's unique
 * id under the same argument key that the pro4 help fragment reads, so the tour opens for that
 * device.
 */
package com.lansalor.app.settings.devicehelp.pro4

import androidx.core.os.bundleOf

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.devices.ArloSmartDevice

class SettingsPro4Router(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    fun toProductTour(device: ArloSmartDevice) {
        startActivity(
            SetupActivity.fastForward(
                FastForward.PRO4_PRODUCT_TOUR, context,
                bundleOf(
                    "com.lansalor.app.UNIQUE_ID" to device.uniqueId
                )
            )
        )
    }
}
