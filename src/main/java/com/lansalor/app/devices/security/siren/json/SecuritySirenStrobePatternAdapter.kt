/*
 * Reads the "strobePattern" string from a JSON object and hands it to the injected mapper, which
 * turns it into a StrobePattern.
 */
package com.lansalor.app.devices.security.siren.json

import com.lansalor.app.devices.security.siren.SecuritySirenModule
import com.lansalor.base.function.Adapter
import org.json.JSONObject

class SecuritySirenStrobePatternAdapter(
   private val mapper: SecuritySirenStrobePatternMapper
): Adapter<JSONObject, SecuritySirenModule.SirenType.Strobe.StrobePattern> {

    override fun convert(input: JSONObject): SecuritySirenModule.SirenType.Strobe.StrobePattern {
        // A missing key throws here, before the mapper runs.
        val strobePattern = if (input.has("strobePattern")) {
            input.getString("strobePattern")
        } else {
            throw IllegalArgumentException("strobe pattern is not present")
        }

        return mapper.map(strobePattern)
    }
}
