/*
 * Builds a SirenType from JSON by reading "sirenType" and then the fields that kind needs. The
 * constructor's fallback serves two roles: it is returned whole when "sirenType" is absent, and it
 * supplies default brightness and volume when those keys are missing. Strobe patterns go through
 * the injected strobe pattern adapter, which throws if "strobePattern" is absent.
 */
package com.lansalor.app.devices.security.siren.json

import com.lansalor.app.devices.security.siren.SecuritySirenModule.SirenType
import com.lansalor.base.function.Adapter
import org.json.JSONObject

class SecuritySirenTypeAdapter(
    private val strobePatternAdapter: SecuritySirenStrobePatternAdapter,
    private val fallback: SirenType
) : Adapter<JSONObject, SirenType> {

    override fun convert(input: JSONObject): SirenType {
        // Without a type key nothing else in the object is read.
        if (!input.has("sirenType")) {
            return fallback
        }

        // Lowercasing makes matching case-insensitive, so "BOTH" works like "both".
        val sirenType = input.getString("sirenType")
            .lowercase()
        return when (sirenType) {
            "strobe" -> createStrobeEntity(
                strobePatternAdapter,
                input,
                fallback
            )
            "siren" -> SirenType.Siren(
                volume = parseSirenVolume(
                    input,
                    fallback
                )
            )
            "both" -> SirenType.Both(
                strobe = createStrobeEntity(
                    strobePatternAdapter,
                    input,
                    fallback
                ),
                siren = SirenType.Siren(
                    volume = parseSirenVolume(
                        input,
                        fallback
                    )
                )
            )
            else -> {
                // An unknown type fails here; it does not fall back.
                throw IllegalArgumentException("$sirenType is not supported type")
            }
        }
    }

    /**
     * Brightness falls back to the fallback's strobe brightness, or 0 when the fallback has no
     * strobe part. Example: fallback Siren(volume = 5) with input
     * {"sirenType":"strobe","strobePattern":"fast"} gives Strobe(Fast, 0).
     */
    private fun createStrobeEntity(
        strobePatternAdapter: SecuritySirenStrobePatternAdapter,
        input: JSONObject,
        defaultValue: SirenType
    ): SirenType.Strobe {
        // Throws when "strobePattern" is missing, so a "both" input without it fails too.
        val strobePattern = strobePatternAdapter.convert(input)

        val defaultBrightness = when (defaultValue) {
            is SirenType.Strobe -> defaultValue.strobeBrightness
            is SirenType.Both -> defaultValue.strobe?.strobeBrightness ?: 0
            else -> 0
        }
        val strobeBrightness = input.optInt(
            "strobeBrightness",
            defaultBrightness
        )

        return SirenType.Strobe(
            strobePattern = strobePattern,
            strobeBrightness = strobeBrightness
        )
    }

    /**
     * Volume comes from "volume", else from the fallback's siren volume, else 0. Example: fallback
     * Both with siren volume 7 and no "volume" key gives 7.
     */
    private fun parseSirenVolume(
        input: JSONObject,
        defaultValue: SirenType
    ): Int {
        val defaultVolume = when (defaultValue) {
            is SirenType.Siren -> defaultValue.volume
            is SirenType.Both -> defaultValue.siren?.volume ?: 0
            else -> 0
        }

        return input.optInt(
            "volume",
            defaultVolume
        )
    }
}
