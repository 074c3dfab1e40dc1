/*
 * Opens the alert audio sensitivity screen for one camera. createBundle stores the camera's unique
 * id, and createPresenter looks the camera up again by that id and hands it to a new
 * AlertSettingsAudioPresenter.
 */
package com.lansalor.app.modes.audio.alert

import android.os.Bundle
import com.lansalor.app.modes.audio.AudioTriggerSettingsFragment
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo

class AlertSettingsAudioFragment() : AudioTriggerSettingsFragment() {
    companion object {
        private const val CAMERA_UNIQUE_ID_BUNDLE_KEY = "CAMERA_UNIQUE_ID_BUNDLE_KEY"

        @JvmStatic
        fun createBundle(camera: ArloSmartDevice): Bundle {
            val bundle = Bundle()
            bundle.putString(CAMERA_UNIQUE_ID_BUNDLE_KEY, camera.uniqueId)
            return bundle
        }
    }

    override fun createPresenter(bundle: Bundle): SettingsPresenter<*> {
        // The key is private, so only a bundle built by createBundle carries the id read here.
        val camera: CameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(bundle.getString(CAMERA_UNIQUE_ID_BUNDLE_KEY))
        return AlertSettingsAudioPresenter(camera)
    }
}
