/*
 * Caches user locations in SharedPreferences as one JSON string and mirrors the value in a
 * StateFlow tied to the user id seen when that flow was built. Every public call goes through
 * getFlow, which swaps in a fresh flow seeded from preferences whenever userIdProvider reports a
 * different id. save and remove write preferences first and then push the new value into the flow.
 * A collector still holding an earlier user's flow gets no further updates. With null preferences,
 * writes are skipped and reads yield empty locations, each logging a warning.
 */
package com.lansalor.locations.data.store.local

import android.content.SharedPreferences
import androidx.core.content.edit
import com.lansalor.locations.domain.model.UserLocations
import com.lansalor.logger.ArloLog
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class UserLocationsCacheDataStoreImpl(
    private val preferencesProvider: () -> SharedPreferences?,
    private val userIdProvider: () -> String?
) : UserLocationsCacheDataStore {

    // <user_id, flow> Store by user id so when it changes we can swap the flow
    private var flowHolder: Pair<String?, StateFlow<UserLocations>> =
        Pair(userIdProvider(), MutableStateFlow(UserLocations(emptyList(), emptyList())))

    /**
     * Seeds the initial empty flow with stored data; if the user id already changed since
     * construction, getFlow builds and seeds a new flow instead.
     */
    init {
        (getFlow() as MutableStateFlow).value = readFromPreferences()
    }

    private fun getFlow(): StateFlow<UserLocations> {
        // Ids compare by equality, so two null ids match and keep the same flow.
        return if (flowHolder.first == userIdProvider()) {
            flowHolder.second
        } else {
            Pair(
                userIdProvider(),
                MutableStateFlow(UserLocations(emptyList(), emptyList()))
            )
                .apply {
                    this.second.value = readFromPreferences()
                }
                .also {
                    flowHolder = it
                }
                .second
        }
    }

    override fun get(): Flow<UserLocations> {
        return getFlow()
    }

    override suspend fun save(userLocations: UserLocations) {
        saveToPreferences(userLocations)

        (getFlow() as MutableStateFlow).value = userLocations
    }

    override suspend fun remove() {
       clearPreferences()

        (getFlow() as MutableStateFlow).value = UserLocations(emptyList(), emptyList())
    }


    private fun saveToPreferences(userLocations: UserLocations) {
        preferencesProvider.invoke()?.let {
            // The whole object is serialized under a single key, so each save overwrites the
            // previous one entirely.
            val json = Gson().toJson(userLocations)
            it.edit {
                putString(USER_LOCATION_JSON, json)
            }
        } ?: run {
            ArloLog.w(TAG, "Can't save locations cache, provided preferences is null.")
        }
    }

    private fun readFromPreferences(): UserLocations {
        return preferencesProvider.invoke()?.let {
            // A missing key, as after remove, reads back as empty locations rather than null.
            val json: String? = it.getString(USER_LOCATION_JSON, null)

            if (json != null) {
                Gson().fromJson(json, UserLocations::class.java)
            } else {
                UserLocations(emptyList(), emptyList())
            }
        } ?: run {
            ArloLog.w(TAG, "Can't read locations cache, provided preferences is null.")
            UserLocations(emptyList(), emptyList())
        }
    }

    private fun clearPreferences() {
        preferencesProvider.invoke()?.let {
            it.edit {
                remove(USER_LOCATION_JSON)
            }
        } ?: run {
            ArloLog.w(TAG, "Can't clear locations cache, provided preferences is null.")
        }
    }

    companion object {
        private val TAG = UserLocationsCacheDataStoreImpl::class.simpleName!!

        private const val USER_LOCATION_JSON = "USER_LOCATION_JSON"
    }
}
