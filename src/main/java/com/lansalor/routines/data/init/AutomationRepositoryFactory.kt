package com.lansalor.routines.data.init

import com.lansalor.routines.data.common.local.RoutinesDatabase
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager

import retrofit2.Retrofit

/**
 * A factory to initialise a repository by injecting needed dependencies.
 */
interface AutomationRepositoryFactory<T> {

    /**
     * Called with the same four dependencies for every repository kind. Implementations may ignore
     * the ones they do not need.
     */
    fun create(
        retrofit: Retrofit,
        locationId: String,
        database: RoutinesDatabase,
        automationsUpdatesManager: AutomationsUpdatesManager
    ): T
}
