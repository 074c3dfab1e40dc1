/*
 * Assembles the user locations repository from a cache store, a remote store with a JSON
 * converter, and a JSON store, and registers a configuration holding the context as soon as the
 * module is built. The cache store gets preferences and user id through lambdas, so both are
 * resolved from the current user id whenever it asks. Preferences are a private file named after
 * the user id.
 */
package com.lansalor.app.locations

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import com.lansalor.app.locations.impl.GetUserLocationsResultJsonConverter
import com.lansalor.app.locations.impl.UserLocationsRemoteDataStoreImpl
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.module.Module
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.locations.UserLocationsConfiguration
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.data.repo.UserLocationsRepositoryImpl
import com.lansalor.locations.data.store.local.UserLocationsCacheDataStoreImpl
import com.lansalor.locations.data.store.local.UserLocationsJsonDataStoreImpl
import com.lansalor.logger.ArloLog

class UserLocationsModule(val context: Context) : Module {
    /**
     * Init blocks and property initializers run in declaration order, so the configuration is set
     * before the repository below is created.
     */
    init {
        UserLocationsConfiguration.current = UserLocationsModuleConfiguration(context)
    }

    val userLocationsRepository: UserLocationsRepository =
        createUserLocationsRepository()

    private fun createUserLocationsRepository(): UserLocationsRepository {
        val localDataStore = UserLocationsCacheDataStoreImpl(
            preferencesProvider = { getPreferences() },
            userIdProvider = { provideUserId() },
        )
        val remoteDataStore = UserLocationsRemoteDataStoreImpl(
            GetUserLocationsResultJsonConverter(),
        )
        return UserLocationsRepositoryImpl(
            userLocationsCacheDataStore = localDataStore,
            userLocationsRemoteDataStore = remoteDataStore,
            userLocationsJsonDataStore = UserLocationsJsonDataStoreImpl(),
        )
    }

    @VisibleForTesting
    internal fun getPreferences(): SharedPreferences? {
        val userId = getUserId()
        // Without a user id no preferences file can be named, so callers get null and a warning is
        // logged.
        return if (userId != null) {
            context.getSharedPreferences(userId, Context.MODE_PRIVATE)
        } else {
            ArloLog.w(TAG, "Can't provide Preferences, userId is null.")
            null
        }
    }

    @VisibleForTesting
    internal fun provideUserId(): String {
        return getUserId().orEmpty()
    }

    companion object {
        private fun getUserId(): String? = VuezoneModel.getUserIDFromMemoryOrPreferences()
    }
}
