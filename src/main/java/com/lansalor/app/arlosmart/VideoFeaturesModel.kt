/*
 * Holds the set of smart features a camera reports, parsed from a JSON array of feature names, and
 * answers membership checks. Two models are equal when their feature sets match.
 */
package com.lansalor.app.arlosmart

import com.lansalor.devices.camera.CameraInfo
import org.json.JSONArray
import org.json.JSONException

class VideoFeaturesModel {

    private val features = HashSet<CameraInfo.SMART_FEATURES>()

    @Throws(JSONException::class)
    constructor(json: JSONArray) {
        json.length().let {
            for (index in 0 until it) {
                val name = json.getString(index)
                // Names must match an enum name exactly, case included. Unknown names are skipped,
                // and duplicates collapse in the set.
                CameraInfo.SMART_FEATURES.values()
                    .firstOrNull { value -> value.name == name }
                    ?.let { feature -> features.add(feature) }
            }
        }
    }

    fun has(feature: CameraInfo.SMART_FEATURES) = features.contains(feature)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VideoFeaturesModel

        if (features != other.features) return false

        return true
    }

    override fun hashCode(): Int {
        return features.hashCode()
    }
}
