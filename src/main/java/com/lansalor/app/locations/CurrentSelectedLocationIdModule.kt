/*
 * Builds one repository for the currently selected location id, backed by a local data source that
 * gets the application context and a lambda for the user id. The lambda reads the id from memory
 * or preferences each time it runs.
 */
package com.lansalor.app.locations

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepositoryImpl
import com.lansalor.locations.data.repo.CurrentSelectedLocationLocalDataSourceImpl

class CurrentSelectedLocationIdModule(
    private val context: Context,
) {

    val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository =
        createCurrentSelectedLocationIdRepository()


    private fun createCurrentSelectedLocationIdRepository(): CurrentSelectedLocationIdRepository {
        val appContext = context.applicationContext
        // Passing a lambda rather than a value means the user id is read whenever the data source
        // calls it, not once here.
        val localDataSource = CurrentSelectedLocationLocalDataSourceImpl(
            appContext,
            userIdProvider = { getUserId() },
        )
        return CurrentSelectedLocationIdRepositoryImpl(localDataSource)
    }

    companion object {
        @VisibleForTesting
        internal fun getUserId(): String? = VuezoneModel.getUserIDFromMemoryOrPreferences()
    }
}
