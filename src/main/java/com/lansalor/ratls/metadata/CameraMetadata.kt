/*
 * Looks up a trigger's metadata by its key; an unknown key gives null.
 */
package com.lansalor.ratls.metadata

class CameraMetadata internal constructor(
    private val metadata: Map<String, TriggerMetadata>,
) {

    fun getTrigger(trigger: String): TriggerMetadata? {
        return metadata[trigger]
    }
}
