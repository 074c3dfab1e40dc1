/*
 * Builds a CameraVideoMode from two JSON shapes. parseFromVideoMode takes an "options" array of
 * mode names and fills each value from a fixed table, while parseFromVideoModeInfo takes an
 * "options" object that maps mode names to numeric strings. Both match names to VIDEO_MODE
 * ignoring case, and both throw IllegalArgumentException for a missing options property, an
 * unknown mode, or a missing or unknown "default".
 */
package com.lansalor.devices.capabilities.videomode

import com.lansalor.devices.camera.CameraInfo.VIDEO_MODE
import com.lansalor.devices.utils.parse.JsonMapper
import org.json.JSONObject

object CameraVideoModeParser {

    /**
     * Null or empty input returns null; otherwise it returns the first constant whose name matches
     * ignoring case, so "SUPERWIDE" gives superWide.
     */
    private fun toVideoMode(value: String?): VIDEO_MODE? {
        if (value.isNullOrEmpty()) {
            return null
        }
        return VIDEO_MODE.values().find { it.name.equals(value, ignoreCase = true) }
    }

    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun parseFromVideoMode(videoModeObject: JSONObject): CameraVideoMode {
        val options = videoModeObject.optJSONArray("options") ?: throw IllegalArgumentException("No options property")
        return JsonMapper.mapToStringSet(options)
                .map { value ->
                    val mode = toVideoMode(value) ?: throw IllegalArgumentException("Unsupported VideoMode option $value")
                    mode to getDefaultValueForMode(mode)

                }.toMap().let {
                    // The default is read only after every option has parsed, and optString never
                    // returns null for a missing key, so the empty check in toVideoMode is what
                    // rejects an absent default.
                    val defaultMode = toVideoMode(videoModeObject.optString("default")) ?: throw IllegalArgumentException("No value for default mode")
                    CameraVideoMode(it, defaultMode)
                }
    }

    // Field-of-view value used for a mode when the source lists only mode names
    private fun getDefaultValueForMode(mode: VIDEO_MODE) =
            when (mode) {
                VIDEO_MODE.full -> 120
                VIDEO_MODE.standard -> 125
                VIDEO_MODE.wide -> 155
                VIDEO_MODE.superWide -> 180
            }

    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun parseFromVideoModeInfo(videoModeInfoObject: JSONObject): CameraVideoMode {
        val options = videoModeInfoObject.optJSONObject("options") ?: throw IllegalArgumentException("No options property")
        return JsonMapper.mapToHashMap(options)
                .map { (key, value) ->
                    val mode = toVideoMode(key) ?: throw IllegalArgumentException("Unsupported VideoMode option $key")
                    // toIntOrNull rejects non-integer text, so {"wide":"155"} yields wide mapped
                    // to 155, while "155.0" throws.
                    val modeValue = value.toIntOrNull() ?: throw IllegalArgumentException("Value for mode is incorrect $mode : $value")
                    mode to modeValue

                }.toMap().let {
                    val defaultMode = toVideoMode(videoModeInfoObject.optString("default")) ?: throw IllegalArgumentException("No value for default mode")
                    CameraVideoMode(it, defaultMode)
                }
    }
}
