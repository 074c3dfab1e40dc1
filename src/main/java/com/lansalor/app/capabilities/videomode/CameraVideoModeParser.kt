/*
 * Builds CameraVideoMode from either of two JSON shapes. The first is an options array of mode
 * names, each given a fixed field-of-view number. The second is an options object mapping names to
 * numeric strings. Both shapes match names against VIDEO_MODE ignoring case, require a default
 * that also matches, and throw IllegalArgumentException on any missing or unrecognised entry.
 */
@file:JvmName("CameraVideoModeParser")

package com.lansalor.app.capabilities.videomode

import com.lansalor.devices.camera.CameraInfo.VIDEO_MODE
import com.lansalor.app.utils.parse.mapToHashMap
import com.lansalor.app.utils.parse.mapToStringSet
import org.json.JSONObject

/**
 * Null or empty input gives null; otherwise the result is the first enum constant whose name
 * matches ignoring case, e.g. "WIDE" gives wide.
 */
private fun String?.toVideoMode(): VIDEO_MODE? {
    if (this.isNullOrEmpty()) return null

    return VIDEO_MODE.values().firstOrNull { it.name.equals(this, true) }
}

@Throws(IllegalArgumentException::class)
fun parseFromVideoMode(videoModeObject: JSONObject): CameraVideoMode {
    val videoModeOptions = videoModeObject.optJSONArray("options")
            ?: throw IllegalArgumentException("No options property")

    // toMap keeps the last pair when a mode repeats, so "wide" and "WIDE" end up as one entry.
    val options = videoModeOptions.mapToStringSet()
            .map { optVideoModeOption ->
                val videoMode = optVideoModeOption.toVideoMode()
                        ?: throw IllegalArgumentException(
                            "Unsupported VideoMode option $optVideoModeOption"
                        )

                videoMode to getDefaultValueForMode(videoMode)
            }
            .toMap()

    // A missing default, or one that names no VIDEO_MODE constant, ends in the exception below.
    val defaultVideoMode = videoModeObject.optString("default").toVideoMode()
            ?: throw IllegalArgumentException("No value for default mode")

    return CameraVideoMode(options, defaultVideoMode)
}

/**
 * The when has no else branch, so adding a VIDEO_MODE constant stops this compiling until that
 * constant is given a number here.
 */
private fun getDefaultValueForMode(videoMode: VIDEO_MODE) = when (videoMode) {
    VIDEO_MODE.superWide ->180
    VIDEO_MODE.wide -> 155
    VIDEO_MODE.standard -> 125
    VIDEO_MODE.full -> 120
}

@Throws(IllegalArgumentException::class)
fun parseFromVideoModeInfo(videoModeInfoObject: JSONObject): CameraVideoMode {
    val videoModeInfoOptions = videoModeInfoObject.optJSONObject("options")
            ?: throw IllegalArgumentException("No options property")

    val options = videoModeInfoOptions.mapToHashMap()
            .map {
                val optVideoModeOption = it.key
                val optFieldOfViewValue = it.value

                val videoMode = optVideoModeOption.toVideoMode()
                        ?: throw IllegalArgumentException(
                                "Unsupported VideoMode option $optVideoModeOption"
                        )

                // The value must parse as a whole base-10 integer; "155.0" or "abc" throws.
                val fieldOfViewValue = optFieldOfViewValue.toIntOrNull()
                        ?: throw IllegalArgumentException(
                                "Value for mode is incorrect $videoMode : $optFieldOfViewValue"
                        )

                videoMode to fieldOfViewValue
            }
            .toMap()

    val defaultVideoMode = videoModeInfoObject.optString("default").toVideoMode()
            ?: throw IllegalArgumentException("No value for default mode")

    return CameraVideoMode(options, defaultVideoMode)
}
