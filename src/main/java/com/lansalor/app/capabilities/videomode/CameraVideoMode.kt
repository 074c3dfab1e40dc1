/*
 * Holds the video modes a camera supports, each mapped to a field-of-view number, plus the default
 * mode; membership checks and lookups read that map.
 */
package com.lansalor.app.capabilities.videomode

import com.lansalor.devices.camera.CameraInfo.VIDEO_MODE

class CameraVideoMode(
        val videoModesMap: Map<VIDEO_MODE, Int>,
        val default: VIDEO_MODE
) {
    val videoModes: Set<VIDEO_MODE>
        get() = videoModesMap.keys

    operator fun contains(mode: VIDEO_MODE): Boolean = videoModesMap.contains(mode)

    fun getFieldOfViewValue(mode: VIDEO_MODE): Int? = videoModesMap[mode]
}
