/*
 * Creates the pro4 help presenter for the camera whose unique id comes in the fragment arguments.
 */
package com.lansalor.app.settings.devicehelp.pro4

import android.os.Bundle

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.devicehelp.SettingsDeviceHelpFragment
import com.lansalor.devices.DeviceUtils

class SettingsPro4HelpFragment : SettingsDeviceHelpFragment() {

    override fun createPresenter(arguments: Bundle?): SettingsPresenter<*> {
        val uniqueId = arguments?.getString("com.lansalor.app.UNIQUE_ID")

        // Null arguments, a missing id or an id with no matching camera all end in
        // IllegalArgumentException, so the screen cannot open without a known camera.
        val camera = requireNotNull(
            uniqueId?.let { DeviceUtils.getInstance().getCameraByUniqueId(it) }
        ) { "Camera unique id required" }

        return SettingsPro4HelpPresenter(this, camera)
    }
}
