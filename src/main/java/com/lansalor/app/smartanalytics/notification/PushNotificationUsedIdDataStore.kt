/*
 * Persists used notification ids for two consumers: doorbell ids are read live from the current
 * call handlers, and smart notification ids are kept as a string in preferences. Each read of the
 * smart map parses the stored string and each write serializes the whole map, with no cache in
 * between.
 */
package com.lansalor.app.smartanalytics.notification

import com.annimon.stream.Stream
import com.lansalor.app.sip.call.doorbell.DoorbellCallsManager
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.logger.ArloLog
import org.json.JSONArray
import org.json.JSONException

class PushNotificationUsedIdDataStore : SmartNotificationIdDataStore, DoorbellNotificationIdDataStore {

    override val doorbellNotificationsIds: Set<Int>
        get() {
            // Rebuilt on every read from the active call handlers; duplicate ids from several
            // handlers collapse into one set entry.
            return Stream.of(DoorbellCallsManager.allCallHandlers)
                .map<Int> { callHandler -> callHandler.doorbellCallInfo.notificationId }
                .toList()
                .toSet()
        }

    override var arloSmartNotificationsIds: Map<Int, String?>
        get() = parseStringToIdsMap(PreferencesManagerProvider.getPreferencesManager().arloSmartNotificationIds)
        set(ids) {
            PreferencesManagerProvider.getPreferencesManager().arloSmartNotificationIds = idsMapToString(ids)
        }

    /**
     * Stored text that is not a JSON array is handed to the legacy parser, so older stored formats
     * still load.
     */
    private fun parseStringToIdsMap(idsString: String): Map<Int, String?> {
        try {
            val jsonArray = JSONArray(idsString)
            return PushNotificationIdEntryParser().fromJson(jsonArray)
        } catch (e: JSONException) {
            // parse legacy idsString
            return LegacyPushNotificationIdEntryParser().parse(idsString)
        }

    }

    /**
     * Writes always use the JSON form, so after one set the legacy parser is no longer needed for
     * this value.
     */
    private fun idsMapToString(ids: Map<Int, String?>): String {
        val jsonArray = PushNotificationIdEntryParser().toJson(ids)
        ArloLog.d(TAG, "Storing: $jsonArray")
        return jsonArray.toString()
    }

    companion object {

        private val TAG = PushNotificationUsedIdDataStore::class.java.simpleName
    }
}
