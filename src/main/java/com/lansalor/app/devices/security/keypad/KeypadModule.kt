/*
 * Reads the keypad's backlight settings out of a properties JSON object, after the base product
 * module's own parsing. Any backlight field missing from the JSON is filled from the settings
 * already held, then from device capabilities, then from a fixed default. So a partial update
 * keeps the earlier values.
 */
package com.lansalor.app.devices.security.keypad

import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.module.ProductDeviceModule
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class KeypadModule(baseArloDeviceModule: BaseArloDeviceModule) : ProductDeviceModule(baseArloDeviceModule) {
    private companion object {
        @Deprecated("Backlight knobs from keypads should not show up in the settings")
        const val DEFAULT_BACKLIGHT_BRIGHTNESS = 100
    }

    /**
     * Stays null until a properties object that has a backlight entry parses. The private setter
     * means only parsing replaces it.
     */
    var backlightSettings: BacklightSettings? = null
        private set

    override fun parsePropertiesJsonObject(json: JSONObject) {
        super.parsePropertiesJsonObject(json)
        // Without a backlight key, the earlier settings are left untouched. The new object is
        // assigned only at the end, so a failure inside the try is logged and also leaves them as
        // they were.
        if (json.has("backlight")) {
            try {
                val jsonObject = json.getJSONObject("backlight")
                // Each missing key falls back to the getters below. For example, {"brightness":50}
                // keeps both earlier flags and sets brightness to 50.
                val isActiveModeEnabled: Boolean = jsonObject.optBoolean("activeMode", defaultBacklightActiveModeEnabled)
                val isMotionSenseEnabled: Boolean = jsonObject.optBoolean("motionSense", defaultBacklightMotionSenseEnabled)
                val brightness: Int = jsonObject.optInt("brightness", defaultBacklightBrightness)
                backlightSettings = BacklightSettings(
                    isActiveModeEnabled = isActiveModeEnabled,
                    isMotionSenseEnabled = isMotionSenseEnabled,
                    brightness = brightness,
                )
            } catch (e: Exception) {
                ArloLog.w(TAG, "parsePropertiesJsonObject: failed to parse backlight", e)
            }
        }
    }

    // Previously parsed values take precedence over the device capabilities
    private val defaultBacklightActiveModeEnabled: Boolean
        get() = backlightSettings?.isActiveModeEnabled ?: deviceCapabilities?.isBacklightCurrentMode ?: true

    private val defaultBacklightMotionSenseEnabled: Boolean
        get() = backlightSettings?.isMotionSenseEnabled ?: deviceCapabilities?.isBacklightOnDetection ?: true

    /**
     * Brightness has no capability fallback, so before any parse a missing key yields the constant
     * 100.
     */
    private val defaultBacklightBrightness: Int
        get() = backlightSettings?.brightness ?: DEFAULT_BACKLIGHT_BRIGHTNESS
}
