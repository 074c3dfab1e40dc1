/*
 * Builds the full object graph for the active-mode repository from the four shared inputs every
 * factory receives. Remote sources get Retrofit-generated service interfaces plus their mappers,
 * the active-mode local source reads through the database DAOs scoped to locationId, and change
 * notifications come from the shared updates manager. Everything except those inputs is created
 * fresh on each create call, so two calls never share data sources or mappers.
 */
package com.lansalor.routines.data.init

import com.lansalor.routines.data.common.local.RoutinesDatabase
import com.lansalor.routines.data.common.remote.DeviceTriggerTypeMapper
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.modes.active.ActiveModeRepositoryImpl
import com.lansalor.routines.data.modes.active.ActiveModeUpdatesDataSource
import com.lansalor.routines.data.modes.active.ActiveModeUpdatesDataSourceImpl
import com.lansalor.routines.data.modes.active.EntryExitDelayLocalDataSource
import com.lansalor.routines.data.modes.active.EntryExitDelayRemoteDataSource
import com.lansalor.routines.data.modes.active.ExceptionDevicesLocalDataSource
import com.lansalor.routines.data.modes.active.ExceptionDevicesRemoteDataSource
import com.lansalor.routines.data.modes.active.local.ActiveModeLocalDataSourceImpl
import com.lansalor.routines.data.modes.active.local.EntryExitDelayLocalDataSourceImpl
import com.lansalor.routines.data.modes.active.local.ExceptionDevicesLocalDataSourceImpl
import com.lansalor.routines.data.modes.active.remote.ActiveModeRemoteDataSourceImpl
import com.lansalor.routines.data.modes.active.remote.ActiveModeService
import com.lansalor.routines.data.modes.active.remote.EntryExitDelayApi
import com.lansalor.routines.data.modes.active.remote.EntryExitRemoteDataSourceImpl
import com.lansalor.routines.data.modes.active.remote.ExceptionDevicesApi
import com.lansalor.routines.data.modes.active.remote.ExceptionDevicesRemoteDataSourceImpl
import com.lansalor.routines.data.modes.active.remote.mapper.ActiveModeMapper
import com.lansalor.routines.data.modes.active.remote.mapper.EntryExitDelayMapper
import com.lansalor.routines.data.modes.active.remote.mapper.ExceptionDevicesDtoMapper
import com.lansalor.routines.data.modes.active.remote.mapper.ExceptionDevicesMapper
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.domain.modes.active.ActiveModeRepository

import retrofit2.Retrofit

/**
 * Stateless: it holds no fields, so one instance can serve any number of locations.
 */
class ActiveModeRepositoryFactory : AutomationRepositoryFactory<ActiveModeRepository> {

    override fun create(
        retrofit: Retrofit,
        locationId: String,
        database: RoutinesDatabase,
        automationsUpdatesManager: AutomationsUpdatesManager
    ): ActiveModeRepository {
        // locationId is not passed to the remote active-mode source here; only the local side
        // below is scoped by it.
        val activeModeRemoteDataSource = ActiveModeRemoteDataSourceImpl(
            activeModeService = retrofit.create(ActiveModeService::class.java),
            activeModeMapper = ActiveModeMapper(
                modeTypeMapper = ModeTypeMapper(),
                exceptionDevicesMapper = ExceptionDevicesMapper(),
            )
        )

        // The local mapper has the same simple name as the remote ActiveModeMapper above, hence
        // the fully qualified name; it is also given locationId so mapped rows belong to this
        // location.
        val activeModeLocalDataSource = ActiveModeLocalDataSourceImpl(
            locationId = locationId,
            activeModeDao = database.activeModeDao,
            activeModeMapper = com.lansalor.routines.data.modes.active.local.ActiveModeMapper(locationId = locationId),
            revisionsDao = database.revisionsDao
        )

        // Wraps the updates manager passed into create, so every repository built from the same
        // manager draws on one source of change events.
        val activeModeUpdatesDataSource: ActiveModeUpdatesDataSource = ActiveModeUpdatesDataSourceImpl(
            updatesManager = automationsUpdatesManager
        )

        // Takes no database or location arguments, unlike the active-mode local source.
        val entryExitDelayLocalDataSource: EntryExitDelayLocalDataSource = EntryExitDelayLocalDataSourceImpl()

        // EntryExitDelayMapper gets its own DeviceTriggerTypeMapper to translate trigger types in
        // the delay DTOs.
        val entryExitDelayRemoteDaaSource: EntryExitDelayRemoteDataSource = EntryExitRemoteDataSourceImpl(
            api = retrofit.create(EntryExitDelayApi::class.java),
            mapper = EntryExitDelayMapper(deviceTriggerMapper = DeviceTriggerTypeMapper())
        )

        // Like the entry/exit delay local source, it is built with no arguments.
        val exceptionDevicesLocalDataSource: ExceptionDevicesLocalDataSource = ExceptionDevicesLocalDataSourceImpl()

        // Gets a separate ExceptionDevicesMapper instance from the one inside the remote
        // ActiveModeMapper, wrapped in a DTO mapper.
        val exceptionDevicesRemoteDataSource: ExceptionDevicesRemoteDataSource = ExceptionDevicesRemoteDataSourceImpl(
            api = retrofit.create(ExceptionDevicesApi::class.java),
            mapper = ExceptionDevicesDtoMapper(exceptionDevicesMapper = ExceptionDevicesMapper())
        )

        // Named arguments pair each source with its repository slot, so the local and remote
        // sources for one concern cannot be swapped by argument order.
        return ActiveModeRepositoryImpl(
            remoteDataSource = activeModeRemoteDataSource,
            localDataSource = activeModeLocalDataSource,
            updatesDataSource = activeModeUpdatesDataSource,
            entryExitLocalDataSource = entryExitDelayLocalDataSource,
            entryExitDelayRemoteDataSource = entryExitDelayRemoteDaaSource,
            exceptionDevicesLocalDataSource = exceptionDevicesLocalDataSource,
            exceptionDevicesRemoteDataSource = exceptionDevicesRemoteDataSource
        )
    }
}
