/*
 * Keeps a keypad's backlight settings current from property updates. Each "backlight" object
 * yields a fresh BacklightSettings snapshot. A field that the update omits falls back to the
 * previous snapshot, then to device capabilities, then to a fixed default.
 */
package com.lansalor.devices.security.keypad

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.module.ProductDeviceModule
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class KeypadModule(
    baseArloDeviceModule: BaseArloDeviceModule
) : ProductDeviceModule(baseArloDeviceModule) {

    /**
     * Stays null until a "backlight" object has parsed successfully, and a failed parse keeps the
     * last good value.
     */
    private var _backlightSettings: BacklightSettings? = null
    /**
     * Backlight settings parsed from the "backlight" properties:
     * - active mode
     * - motion sense
     * - brightness
     * - auto day mode, if present
     */
    public val backlightSettings: BacklightSettings?
        get() = _backlightSettings

    override fun parsePropertiesJsonObject(properties: JSONObject) {
        // The base properties are applied first, even when no backlight data is present.
        super.parsePropertiesJsonObject(properties)

        if (properties.has("backlight")) {
            try {
                val backlightProps: JSONObject = properties.getJSONObject("backlight")
                // optBoolean and optInt return the fallback for missing or unreadable values. For
                // example, a first update of {"brightness":50} with no capabilities gives
                // activeMode true, motionSense true and brightness 50. A later {} keeps brightness
                // 50.
                val activeMode = backlightProps.optBoolean("activeMode", defaultBacklightActiveModeEnabled)
                val motionSense = backlightProps.optBoolean("motionSense", defaultBacklightMotionSenseEnabled)
                val brightness = backlightProps.optInt("brightness", defaultBacklightBrightness)

                // autoDayMode is optional
                var autoDayMode: Boolean? = null
                if (backlightProps.has("autoDayMode")) {
                    // getBoolean throws for values that cannot be read as a boolean. The catch
                    // below then drops the whole update.
                    autoDayMode = backlightProps.getBoolean("autoDayMode")
                }

                _backlightSettings = BacklightSettings(activeMode, motionSense, brightness, autoDayMode)
            } catch (ex: Exception) {
                ArloLog.w(
                    TAG,
                    "parsePropertiesJsonObject: failed to parse backlight",
                    ex
                )
            }
        }
    }

    /**
     * The fallback order is the current settings, then the backlight-current-mode capability, then
     * true.
     */
    private val defaultBacklightActiveModeEnabled: Boolean
        get() {
            return _backlightSettings?.isActiveModeEnabled
                ?: (getDeviceCapabilities() ?.isBacklightCurrentMode ?: true)
        }

    /**
     * Follows the same order, using the backlight-on-detection capability.
     */
    private val defaultBacklightMotionSenseEnabled: Boolean
        get() {
            return _backlightSettings?.isMotionSenseEnabled
                ?: (getDeviceCapabilities() ?.isBacklightOnDetection ?: true)
        }

    private val defaultBacklightBrightness: Int
        get() = _backlightSettings?.brightness ?: DEFAULT_BACKLIGHT_BRIGHTNESS

    private companion object {
        @Deprecated("")
        const val DEFAULT_BACKLIGHT_BRIGHTNESS = 100
    }

}
