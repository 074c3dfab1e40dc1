/*
 * Turns a partial JSON profile update into a new Profile, layered over a held one. Mode is
 * resolved first because it decides whether a supplied configuration is parsed at all. SetupActive
 * and configuration keep their held values when their keys are absent, and any configuration that
 * ends up null becomes Unknown.
 */
package com.lansalor.devices.sensors.json

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.sensors.SensorAccessConfiguration
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.sensors.SensorModule.Profile
import com.lansalor.devices.sensors.SensorModule.ProfileType
import com.lansalor.devices.setup.security.sensor.getProfileTypeFromText
import com.lansalor.logger.ArloLog
import com.lansalor.ui.extensions.string.titleCaseFirstChar
import org.json.JSONObject

class SensorProfileAdapter(
    private val _profile: Profile
) : Adapter<JSONObject, SensorModule.Profile> {

    override fun convert(input: JSONObject): Profile {

        // The mode computed here, not the held one, selects the configuration branch below.
        val mode: ProfileType = if (input.has("mode")) {
            getProfileTypeFromText(input.getString("mode"))
        } else {
            _profile.mode
        }
        val setupActive =
            if (input.has("setupActive")) input.getBoolean("setupActive") else _profile.setupActive

        val accessSensorConfiguration: SensorAccessConfiguration? =
            if (input.has("configuration")) {
                // Only these five modes parse the configuration. For example, with mode SMOKE and
                // configuration "door" parsing is skipped, a warning is logged and the result is
                // Unknown.
                when (mode) {
                    ProfileType.ACCESS_TILT,
                    ProfileType.ACCESS_CONTACT,
                    ProfileType.WATERLEAK,
                    ProfileType.MOTION,
                    ProfileType.UNKNOWN -> {
                        // A name that matches no SensorAccessConfiguration constant is logged as
                        // an error and becomes null, which the Profile construction below turns
                        // into Unknown instead of failing.
                        try {
                            SensorAccessConfiguration.valueOf(input.getString("configuration")
                                .titleCaseFirstChar())
                        } catch (e: IllegalArgumentException) {
                            ArloLog.e(
                                TAG,
                                "Not supported SensorAccessConfiguration: ${
                                    input.getString(
                                        "configuration")
                                }",
                                e,
                                true
                            )
                            null
                        }
                    }
                    else -> {
                        ArloLog.w(
                            TAG,
                            "Sensor profile configuration not handled for $mode",
                        )
                        null
                    }
                }
            } else {
                // With no configuration key the held value is kept, even if the mode has just
                // changed to one the branch above would reject.
                _profile.configuration
            }

        return Profile(
            mode = mode,
            setupActive = setupActive,
            configuration = accessSensorConfiguration
                ?: SensorAccessConfiguration.Unknown,
        )
    }
}
