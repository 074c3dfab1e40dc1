/*
 * Holds a camera's supported video modes mapped to Int values, plus a default mode that is not
 * checked to be among them.
 */
package com.lansalor.devices.capabilities.videomode

import com.lansalor.devices.camera.CameraInfo.VIDEO_MODE

class CameraVideoMode(
    val videoModesMap: Map<VIDEO_MODE, Int>,
    val default: VIDEO_MODE
) {
    fun getVideoModes(): Set<VIDEO_MODE> = videoModesMap.keys
    fun contains(mode: VIDEO_MODE): Boolean = videoModesMap.containsKey(mode)
    fun getFieldOfViewValue(mode: VIDEO_MODE): Int? = videoModesMap[mode]
}
