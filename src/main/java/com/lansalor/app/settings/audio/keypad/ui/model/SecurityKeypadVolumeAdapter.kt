/*
 * Builds the keypad volume setting from the keypad's stored volume and its speaker capability
 * range. It returns null when the capabilities are null or report no speaker.
 */
package com.lansalor.app.settings.audio.keypad.ui.model

import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.security.keypad.KeypadInfo

class SecurityKeypadVolumeAdapter(private val deviceCapabilities: DeviceCapabilities?) {

    fun convert(keypadInfo: KeypadInfo): SecurityKeypadVolumeSetting? {
        deviceCapabilities?.apply {
            if (!hasSpeaker()) return null

            // A stored volume of zero or less falls back to the capability default; for example, 0
            // with default 50 gives 50, while 30 stays 30.
            return speakerVolume.run {
                SecurityKeypadVolumeSetting(
                    volumeValue = if (keypadInfo.speakerVolume > 0) keypadInfo.speakerVolume else default,
                    volumeMin = min,
                    volumeMax = max,
                    volumeStep = step,
                    volumeUnit = units
                )
            }
        }
        return null
    }
}
