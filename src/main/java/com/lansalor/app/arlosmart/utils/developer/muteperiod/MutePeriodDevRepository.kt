/*
 * Caches the developer mute period in memory, loading it once from the preferences manager and
 * writing every accepted value back to it.
 */
package com.lansalor.app.arlosmart.utils.developer.muteperiod

import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.logger.ArloLog

/**
 * Repository managing the mute period developer setting.
 */
object MutePeriodDevRepository {
    private val TAG = javaClass.simpleName
    private var minutes: Int? = null
    private const val NOT_SET = 0

    val isSet: Boolean
        get() {
            initializeFromMemoryIfNeeded()
            // A stored 0 reads as not set.
            return null == minutes || 0 != minutes
        }

    var period: Int
        get() {
            initializeFromMemoryIfNeeded()
            // Example: a stored 15 reads as 15, and a stored 0 reads as 0.
            return if (isSet) minutes!! else 0
        }
        set(seconds) {
            // Negative values are logged and dropped, keeping the cached and stored value; 0 is
            // accepted.
            if (!isValidValue(seconds)) {
                ArloLog.w(TAG, "Mute period should be a positive number of minutes")
                return
            }

            this.minutes = seconds
            storeInMemory(seconds)
        }

    private fun initializeFromMemoryIfNeeded() {
        if (null == minutes) {
            minutes = PreferencesManagerProvider.getPreferencesManager().devMutePeriod
        }
    }

    private fun storeInMemory(seconds: Int) {
        PreferencesManagerProvider.getPreferencesManager().devMutePeriod = seconds
    }

    private fun isValidValue(seconds: Int): Boolean {
        return seconds >= 0
    }
}
