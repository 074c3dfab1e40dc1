/*
 * Converts a map from notification id to optional collapse id into a JSON array of objects, and
 * back. A null collapse id is written by leaving its key out.
 */
package com.lansalor.app.smartanalytics.notification

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PushNotificationIdEntryParser {

    fun toJson(entries: Map<Int, String?>): JSONArray =
        entries.asSequence()
            .map { (notificationId, collapseId) -> toJsonEntry(notificationId, collapseId) }
            .toJsonArray()

    /**
     * Objects whose notificationId is missing or not an int are skipped, while a non-object
     * element throws instead. A repeated id keeps its last collapse id.
     */
    fun fromJson(array: JSONArray): Map<Int, String?> =
        (0 until array.length()).asSequence()
            .map { index -> array.getJSONObject(index) }
            .map(this::fromJsonEntry)
            .filterNotNull()
            .toMap()

    private fun toJsonEntry(notificationId: Int, collapseId: String?): JSONObject =
        JSONObject().apply {
            put(KEY_NOTIFICATION_ID, notificationId)
            collapseId?.let { put(KEY_COLLAPSE_ID, it) }
        }

    private fun fromJsonEntry(json: JSONObject): Pair<Int, String?>? = try {
        val notificationId = json.getInt(KEY_NOTIFICATION_ID)
        val collapseId = json.getStringOrNull(KEY_COLLAPSE_ID)
        notificationId to collapseId
    } catch (e: JSONException) {
        null
    }

    /**
     * optString returns an empty value for a missing key, so that becomes null.
     */
    private fun JSONObject.getStringOrNull(key: String): String? =
        optString(key).takeIf { it != "" }


    private fun Sequence<JSONObject>.toJsonArray() = JSONArray().also { array ->
        forEach { entry -> array.put(entry) }
    }

    companion object {
        private const val KEY_NOTIFICATION_ID: String = "notificationId"
        private const val KEY_COLLAPSE_ID: String = "collapseId"
    }
}
