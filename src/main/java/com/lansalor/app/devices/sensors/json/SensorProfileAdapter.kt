/*
 * Builds a SensorModule.Profile from JSON on top of an earlier profile. The profile type comes
 * from "mode" through getProfileTypeFromText. The access configuration is parsed only for some
 * types. Any path that leaves the configuration null ends as SensorAccessConfiguration.Unknown,
 * not as the earlier value.
 */
package com.lansalor.app.devices.sensors.json

import com.lansalor.app.devices.sensors.SensorAccessConfiguration
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.app.setup.security.sensor.getProfileTypeFromText
import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.ui.extensions.string.titleCaseFirstChar
import org.json.JSONObject

internal class SensorProfileAdapter(private val _profile: SensorModule.Profile) : Adapter<JSONObject, SensorModule.Profile> {

    override fun convert(input: JSONObject): SensorModule.Profile {
        // Reads the type before the configuration, because the type chosen here decides below
        // whether "configuration" is parsed.
        val type = if (input.has("mode")) input.getString("mode")
            .getProfileTypeFromText() else _profile.mode

        // getBoolean throws JSONException if the key holds something that is not a boolean or the
        // text "true" or "false".
        val setupActive = if (input.has("setupActive")) input.getBoolean("setupActive") else _profile.setupActive

        var configuration: SensorAccessConfiguration? = null
        if (input.has("configuration")) {
            // For brightness, temperature, smoke and custom types, a given "configuration" is only
            // logged and ignored, so the profile gets Unknown even if the earlier profile had a
            // value.
            when (type) {
                SensorModule.ProfileType.BRIGHTNESS,
                SensorModule.ProfileType.TEMPERATURE,
                SensorModule.ProfileType.SMOKE,
                SensorModule.ProfileType.CUSTOM -> ArloLog.w(TAG, "Sensor profile configuration not handled for $type")
                SensorModule.ProfileType.MOTION,
                SensorModule.ProfileType.ACCESS_TILT,
                SensorModule.ProfileType.ACCESS_CONTACT,
                SensorModule.ProfileType.WATERLEAK,
                SensorModule.ProfileType.UNKNOWN -> {
                    try {
                        // Title-casing lets "door" match Door; text with no matching constant is
                        // logged and left null, which becomes Unknown.
                        configuration = SensorAccessConfiguration.valueOf(input.getString("configuration").titleCaseFirstChar())
                    } catch (t: IllegalArgumentException) {
                        ArloLog.e(TAG, "Not supported SensorAccessConfiguration: ${input.getString("configuration")}", t, true)
                    }
                }
            }
        } else {
                // Only when the key is absent does the earlier profile's configuration carry over.
                configuration = _profile.configuration
        }

        val profile = SensorModule.Profile(
            type,
            configuration ?: SensorAccessConfiguration.Unknown,
            setupActive
        )

        return profile
    }
}
