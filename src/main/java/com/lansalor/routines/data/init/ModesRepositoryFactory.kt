/*
 * Builds a modes repository on each create call from a Retrofit-backed remote data source, the
 * local data source given to the constructor, and an updates data source that reads from the
 * caller's updates manager. Every repository this factory creates gets the same local data source
 * instance, while the service and both mappers are made new on each call.
 */
package com.lansalor.routines.data.init

import com.lansalor.routines.data.common.local.RoutinesDatabase
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.modes.ModesLocalDataSource
import com.lansalor.routines.data.modes.ModesRepositoryImpl
import com.lansalor.routines.data.modes.ModesUpdatesDataSourceImpl
import com.lansalor.routines.data.modes.remote.ModeMapper
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.data.modes.remote.ModesRemoteDataSourceImpl
import com.lansalor.routines.data.modes.remote.ModesService
import com.lansalor.routines.domain.modes.ModesRepository
import retrofit2.Retrofit

internal class ModesRepositoryFactory(
    private val localDataSource: ModesLocalDataSource
) : AutomationRepositoryFactory<ModesRepository> {

    override fun create(
        retrofit: Retrofit,
        locationId: String,
        database: RoutinesDatabase,
        automationsUpdatesManager: AutomationsUpdatesManager
    ): ModesRepository {
        // Retrofit generates the ModesService implementation from the given instance, so that
        // instance's base URL and converters decide where requests go.
        val service = retrofit.create(ModesService::class.java)
        val modeTypeMapper = ModeTypeMapper()
        val modeMapper = ModeMapper()
        return ModesRepositoryImpl(
            remoteDataSource = ModesRemoteDataSourceImpl(service, modeTypeMapper, modeMapper),
            localDataSource = localDataSource,
            updatesDataSource = ModesUpdatesDataSourceImpl(automationsUpdatesManager)
        )
    }
}
