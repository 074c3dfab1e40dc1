/*
 * Finds one camera's trigger map and wraps it in a new CameraMetadata on each call; an unknown
 * camera gives null.
 */
package com.lansalor.ratls.metadata

class DayMetadata internal constructor(
    private val metadata: Map<String, Map<String, TriggerMetadata>>,
) {

    fun getCamera(cameraId: String): CameraMetadata? {
        val camera = metadata[cameraId] ?: return null
        return CameraMetadata(camera)
    }
}
