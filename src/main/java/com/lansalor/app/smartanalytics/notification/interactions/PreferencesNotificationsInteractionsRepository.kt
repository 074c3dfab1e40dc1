/*
 * Stores interaction timestamps in a private preferences file, one Long per collapse id key. Only
 * the presence of a key counts as an interaction, so an entry stays until removeExpired deletes
 * it.
 */
package com.lansalor.app.smartanalytics.notification.interactions

import android.content.Context
import androidx.core.content.edit
import com.lansalor.logger.ArloLog
import com.lansalor.preferences.PreferencesManager

class PreferencesNotificationsInteractionsRepository(context: Context) :
    PreferencesManager(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)),
    NotificationsInteractionsRepository {

    companion object {
        private const val PREFERENCES_NAME = "NotificationsInteractions"
    }

    /**
     * Writing an existing collapse id again overwrites its timestamp.
     */
    override fun setInteractionTimestamp(collapseId: String, timestamp: Long) {
        sharedPreferences.edit { putLong(collapseId, timestamp) }
    }

    override fun hasInteraction(collapseId: String): Boolean {
        return sharedPreferences.contains(collapseId)
    }

    override fun removeExpired(expiryTimestamp: Long) {
        sharedPreferences.all
            .filterValues {
                val timestamp = it as? Long
                if (timestamp == null) {
                    ArloLog.e("PreferencesNotificationsInteractionsRepository", "Timestamp not found. Value found is $it")
                }
                // Only strictly older entries are removed: with a cutoff of 1000, a timestamp of
                // 999 is removed and 1000 is kept. Non-Long values are logged and kept.
                timestamp != null && timestamp < expiryTimestamp
            }
            .keys
            .let { keys -> sharedPreferences.edit { keys.forEach { remove(it) } } }
    }
}
