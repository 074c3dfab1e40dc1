/*
 * Builds a SensorModule.Profile from JSON: when a "profile" key exists, its "mode" text becomes
 * the profile type; otherwise a default Profile is returned.
 */
package com.lansalor.app.devices.sensors

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.app.setup.security.sensor.fwtest.getProfileTypeFromText
import com.lansalor.base.function.Adapter

import org.json.JSONObject

class SensorProfileAdapter : Adapter<JSONObject, SensorModule.Profile> {

    override fun convert(input: JSONObject): SensorModule.Profile {
        return if (input.has("profile")) {
            val profile = input.optJSONObject("profile")

            // If "profile" holds something other than a JSON object, profile is null and null is
            // passed on as the mode text.
            val modeType = getProfileTypeFromText(profile?.optString("mode"))
            SensorModule.Profile(modeType)
        } else {
            SensorModule.Profile()
        }
    }

}
