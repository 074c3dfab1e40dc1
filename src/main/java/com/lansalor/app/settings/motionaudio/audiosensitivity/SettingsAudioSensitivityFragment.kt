/*
 * Builds the presenter for the audio sensitivity screen. buildArgs stores a device's uniqueId in a
 * Bundle, and createPresenter reads it back under the same key to look up the non-gateway device,
 * then pairs that device with a new ArloContext.
 */
package com.lansalor.app.settings.motionaudio.audiosensitivity

import android.os.Bundle
import com.lansalor.app.modes.audio.AudioTriggerSettingsFragment
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.logger.common.ArloContext

class SettingsAudioSensitivityFragment : AudioTriggerSettingsFragment() {

    override fun createPresenter(bundle: Bundle): SettingsPresenter<*> {
        // Expects a bundle made by buildArgs, because only that method writes the device id under
        // this key.
        val triggerDevice: ArloSmartDevice = DeviceUtils.getInstance().getNonGatewayDeviceByUniqueId(bundle.getString(DEVICE_UNIQUE_ID_BUNDLE_ARG))

        val arloContext = ArloContext()
        return SettingsAudioSensitivityPresenter(triggerDevice, arloContext)
    }

    companion object {

        private const val DEVICE_UNIQUE_ID_BUNDLE_ARG = "DEVICE_UNIQUE_ID_BUNDLE_ARG"

        @JvmStatic
        fun buildArgs(device: ArloSmartDevice): Bundle {
            val args = Bundle()
            args.putString(DEVICE_UNIQUE_ID_BUNDLE_ARG, device.uniqueId)

            return args
        }
    }
}
