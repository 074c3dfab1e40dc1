/*
 * Maps a feed's object category string to an ANALYTICS_OBJECT. Matching is exact, and lower-case
 * spellings are accepted only for motion and audio.
 */
package com.lansalor.app.feed.ui

import com.lansalor.base.function.Adapter
import com.lansalor.devices.camera.CameraInfo.ANALYTICS_OBJECT

class FeedObjectCategoryAdapter : Adapter<String, ANALYTICS_OBJECT?> {
    /**
     * Unknown strings, such as "person", map to null rather than failing.
     */
    override fun convert(input: String): ANALYTICS_OBJECT? = when (input) {
        "Person" -> ANALYTICS_OBJECT.person
        "Animal" -> ANALYTICS_OBJECT.animal
        "Vehicle" -> ANALYTICS_OBJECT.vehicle
        "Motion", "motion" -> ANALYTICS_OBJECT.otherMotion
        "Audio", "audio" -> ANALYTICS_OBJECT.otherAudio
        "Package" -> ANALYTICS_OBJECT.packages
        else -> null
    }
}
