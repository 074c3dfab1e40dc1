/*
 * Opens the chime 2 product tour by fast-forwarding the setup activity to that step. It passes the
 * device's unique id under the same bundle key the help fragments read.
 */
package com.lansalor.app.settings.devicehelp.chime2

import androidx.core.os.bundleOf
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.devices.ArloSmartDevice

class SettingsChimeV2Router(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    fun toProductTour(device: ArloSmartDevice) {
        startActivity(SetupActivity.fastForward(
            FastForward.CHIME_2_PRODUCT_TOUR,
            context,
            bundleOf(
                "com.lansalor.app.UNIQUE_ID" to device.uniqueId
            )
        ))
    }
}
