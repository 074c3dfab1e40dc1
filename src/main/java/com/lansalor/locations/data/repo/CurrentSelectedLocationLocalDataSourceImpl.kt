/*
 * Stores the selected location id in a SharedPreferences file named after the current user id,
 * running on IO by default. When the user id provider yields null, reads return null and writes
 * are skipped with a warning.
 */
package com.lansalor.locations.data.repo

import android.content.Context
import android.content.SharedPreferences

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

internal class CurrentSelectedLocationLocalDataSourceImpl(
    private val context: Context,
    private val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob(),
    private val userIdProvider: () -> String?,
) : CurrentSelectedLocationLocalDataSource {
    override suspend fun getCurrentSelectedLocation(): String? = withContext(coroutineContext) {
        val preferences = getSharedPreferences()
        return@withContext preferences?.getString(CURRENT_SELECTED_LOCATION, null)
    }

    override suspend fun setCurrentSelectedLocation(locationId: String?) {
        withContext(coroutineContext) {
            // commit writes synchronously, which is acceptable here because it runs on the given
            // context; putString with a null value removes the key.
            getSharedPreferences()
                ?.edit()
                ?.putString(CURRENT_SELECTED_LOCATION, locationId)
                ?.commit() ?: ArloLog.w(TAG, "setCurrentSelectedLocation: trying to save location without userId")
        }
    }

    private fun getSharedPreferences(): SharedPreferences? {
        // The provider is called on every access, so a change of user switches to that user's
        // file.
        return userIdProvider()
            ?.let { userId -> context.getSharedPreferences(userId, Context.MODE_PRIVATE) }
    }

    private companion object {
        private const val CURRENT_SELECTED_LOCATION = "CURRENT_SELECTED_LOCATION"
    }
}
