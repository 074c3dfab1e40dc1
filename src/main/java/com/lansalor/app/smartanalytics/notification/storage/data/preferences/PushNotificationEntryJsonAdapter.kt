/*
 * Converts notification entries to and from compact JSON objects with one-letter keys, one at a
 * time or as arrays. Both ids are always written, the two optional strings only when they are
 * non-null, and a missing optional key reads back as null.
 */
package com.lansalor.app.smartanalytics.notification.storage.data.preferences

import com.lansalor.app.smartanalytics.notification.storage.domain.NotificationEntry
import org.json.JSONArray
import org.json.JSONObject

class PushNotificationEntryJsonAdapter {
    companion object {
        private const val FIELD_NOTIFICATION_ID = "n"
        private const val FIELD_GROUP_NOTIFICATION_ID = "g"
        private const val FIELD_UNIQUE_ID = "u"
        private const val FIELD_COLLAPSE_ID = "c"
    }

    fun convert(entry: NotificationEntry): JSONObject {
        return JSONObject().apply {
            put(FIELD_NOTIFICATION_ID, entry.notificationId)
            put(FIELD_GROUP_NOTIFICATION_ID, entry.groupNotificationId)
            if (entry.uniqueId != null) put(FIELD_UNIQUE_ID, entry.uniqueId)
            if (entry.collapseId != null) put(FIELD_COLLAPSE_ID, entry.collapseId)
        }
    }

    fun convertAll(entries: List<NotificationEntry>): JSONArray {
        return JSONArray(entries.map { convert(it) })
    }

    fun convert(json: JSONObject): NotificationEntry {
        // getInt throws a JSONException when either id key is missing, so one bad object makes the
        // whole convertAll call fail.
        return NotificationEntry(
            notificationId = json.getInt(FIELD_NOTIFICATION_ID),
            groupNotificationId = json.getInt(FIELD_GROUP_NOTIFICATION_ID),
            uniqueId = getStringOrNull(json, FIELD_UNIQUE_ID),
            collapseId = getStringOrNull(json, FIELD_COLLAPSE_ID)
        )
    }

    fun convertAll(array: JSONArray): List<NotificationEntry> {
        // Walks indexes from 0 until the length, so array order is kept and an empty array gives
        // an empty list.
        return (0 until array.length())
            .asSequence()
            .map { array.getJSONObject(it) }
            .map { convert(it) }
            .toList()
    }

    private fun getStringOrNull(json: JSONObject, name: String): String? {
        // Any failure of getString, such as a missing key, becomes null.
        return runCatching { json.getString(name) }.getOrNull()
    }
}
