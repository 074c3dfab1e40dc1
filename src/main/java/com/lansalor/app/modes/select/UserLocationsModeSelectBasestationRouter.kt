/*
 * Opens device setup by starting SetupActivity from the navigator's context; the presenter calls
 * it when the user asks to add a device.
 */
package com.lansalor.app.modes.select

import android.content.Intent
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.setup.SetupActivity

class UserLocationsModeSelectBasestationRouter constructor(private val navigator: SettingsRouter.Navigator) {
    fun toAddDeviceScreen() {
        val intent = Intent(navigator.context, SetupActivity::class.java)
        navigator.startActivity(intent)
    }
}
