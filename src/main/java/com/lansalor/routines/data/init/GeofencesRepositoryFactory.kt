/*
 * Assembles the geofences repository by combining per-call sources (a remote source scoped by
 * locationId and a new local source) with collaborators held by the factory: the actions mapper,
 * the modes local data source and the change notifier. Repositories built by one factory instance
 * therefore share the modes data and the notifier, but each gets its own geofence sources.
 */
package com.lansalor.routines.data.init

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.local.RoutinesDatabase
import com.lansalor.routines.data.common.remote.action.ActionsDto
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.geofences.GeofencesChangedNotifier
import com.lansalor.routines.data.geofences.GeofencesRepositoryImpl
import com.lansalor.routines.data.geofences.GeofencesUpdatesDataSource
import com.lansalor.routines.data.geofences.GeofencesUpdatesDataSourceImpl
import com.lansalor.routines.data.geofences.local.GeofencesLocalDataSourceImpl
import com.lansalor.routines.data.geofences.remote.GeofenceMapper
import com.lansalor.routines.data.geofences.remote.GeofencesApi
import com.lansalor.routines.data.geofences.remote.GeofencesRemoteDataSourceImpl
import com.lansalor.routines.data.modes.ModesLocalDataSource
import com.lansalor.routines.data.modes.remote.ModeMapper
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.geofences.GeofencesRepository

import retrofit2.Retrofit

/**
 * The modes source and the notifier are passed straight into each repository, not rebuilt from the
 * database argument.
 */
class GeofencesRepositoryFactory(
    private val actionsMapper: BaseTwoWayMapper<ActionsDto, List<Action>>,
    private val modesLocalDataSource: ModesLocalDataSource,
    private val geofencesChangedNotifier: GeofencesChangedNotifier
) : AutomationRepositoryFactory<GeofencesRepository> {

    /**
     * database is not used here.
     */
    override fun create(
        retrofit: Retrofit,
        locationId: String,
        database: RoutinesDatabase,
        automationsUpdatesManager: AutomationsUpdatesManager
    ): GeofencesRepository {
        // Arguments are positional, so their order must follow the constructor of
        // GeofencesRemoteDataSourceImpl. GeofenceMapper wraps the shared actions mapper to convert
        // the actions inside each geofence.
        val geofencesRemoteDS = GeofencesRemoteDataSourceImpl(
            locationId,
            retrofit.create(GeofencesApi::class.java),
            GeofenceMapper(actionsMapper),
            ModeTypeMapper(),
            ModeMapper()
        )

        // Created without arguments, so it does not use the database.
        val geofencesLocalDS = GeofencesLocalDataSourceImpl()

        // Ties the repository to the updates manager given to create.
        val geofencesUpdatesDataSource: GeofencesUpdatesDataSource = GeofencesUpdatesDataSourceImpl(
            updatesManager = automationsUpdatesManager
        )

        // Also positional: the injected modes source sits between the geofence local source and
        // the updates source.
        return GeofencesRepositoryImpl(
            geofencesRemoteDS,
            geofencesLocalDS,
            modesLocalDataSource,
            geofencesUpdatesDataSource,
            geofencesChangedNotifier
        )
    }
}
