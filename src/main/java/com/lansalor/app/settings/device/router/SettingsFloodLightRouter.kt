/*
 * Adds a floodlight-settings route to the device router for camera devices: toLightSettings opens
 * the floodlight fragment with the camera's unique id as its argument.
 */
package com.lansalor.app.settings.device.router

import android.os.Bundle
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.floodlight.SettingsFloodlightFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.devices.camera.CameraInfo

class SettingsFloodLightRouter(navigator: SettingsRouter.Navigator,
                               device: CameraInfo
) : SettingsDeviceRouter<CameraInfo>(navigator, device) {
    fun toLightSettings() {
        SupportFragmentKlassBundle(
            Bundle().apply {
                // Built with a plain Bundle rather than bundleOf, but under the same UNIQUE_ID key
                // that the module router uses.
                putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
            }, SettingsFloodlightFragment::class.java
        ).let { startFragment(it) }
    }
}
