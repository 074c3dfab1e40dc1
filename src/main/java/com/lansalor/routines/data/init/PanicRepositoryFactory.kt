/*
 * Builds a panic repository from two separate groups of sources: emergency settings, which get a
 * database-backed local source, a Retrofit remote source and an updates source, and panic state,
 * which gets its own remote, local and updates sources. Every collaborator is created anew on each
 * create call. Only the Retrofit instance, the database, the location id and the updates manager
 * come from the caller, and both updates sources read from that same manager.
 */
package com.lansalor.routines.data.init

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.local.RoutinesDatabase
import com.lansalor.routines.data.common.remote.DeviceTriggerTypeMapper
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.panic.EmergencySettingsLocalDataSource
import com.lansalor.routines.data.panic.EmergencySettingsRemoteDataSource
import com.lansalor.routines.data.panic.EmergencySettingsUpdatesDataSource
import com.lansalor.routines.data.panic.EmergencySettingsUpdatesDataSourceImpl
import com.lansalor.routines.data.panic.PanicStateUpdatesDataSourceImpl
import com.lansalor.routines.data.panic.PanicRepositoryImpl
import com.lansalor.routines.data.panic.local.EmergencySettingsEoomEntityMapper
import com.lansalor.routines.data.panic.local.EmergencySettingsLocalDataSourceImpl
import com.lansalor.routines.data.panic.local.PanicStateLocalDataSourceImpl
import com.lansalor.routines.data.panic.remote.EmergencySettingsRemoteDataSourceImpl
import com.lansalor.routines.data.panic.remote.PanicSettingsApi
import com.lansalor.routines.data.panic.remote.PanicStateApi
import com.lansalor.routines.data.panic.remote.PanicStateRemoteDataSourceImpl
import com.lansalor.routines.data.panic.remote.dto.EmergencySettingsDto
import com.lansalor.routines.data.panic.remote.dto.EmergencySettingsDtoMapper
import com.lansalor.routines.data.panic.remote.dto.PanicSettingsDto
import com.lansalor.routines.data.panic.remote.dto.PanicSettingsDtoMapper
import com.lansalor.routines.data.panic.remote.dto.PanicStateDtoMapper
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.PanicSettings
import retrofit2.Retrofit

internal class PanicRepositoryFactory : AutomationRepositoryFactory<PanicRepository> {

    override fun create(
        retrofit: Retrofit,
        locationId: String,
        database: RoutinesDatabase,
        automationsUpdatesManager: AutomationsUpdatesManager
    ): PanicRepository {
        // Built first because the emergency settings mapper below takes it as a constructor
        // argument.
        val panicSettingsMapper: BaseTwoWayMapper<PanicSettingsDto, PanicSettings> =
            PanicSettingsDtoMapper()
        val emergencySettingsMapper: BaseTwoWayMapper<EmergencySettingsDto, EmergencySettings> =
            EmergencySettingsDtoMapper(panicSettingsMapper)

        // Tied to one location: locationId goes both to the data source and to its entity mapper,
        // and both DAOs come from the caller's database. A repository made for another location id
        // therefore gets its own source carrying that id.
        val emergencySettingsLocalDataSource: EmergencySettingsLocalDataSource =
            EmergencySettingsLocalDataSourceImpl(
                locationId = locationId,
                settingsDao = database.emergencySettingsDao,
                revisionsDao = database.revisionsDao,
                mapper = EmergencySettingsEoomEntityMapper(locationId)
            )
        val emergencySettingsRemoteDataSource: EmergencySettingsRemoteDataSource =
            EmergencySettingsRemoteDataSourceImpl(
                service = retrofit.create(PanicSettingsApi::class.java),
                mapper = emergencySettingsMapper,
            )
        val emergencySettingsUpdatesDataSource: EmergencySettingsUpdatesDataSource =
            EmergencySettingsUpdatesDataSourceImpl(automationsUpdatesManager)

        // Converts between strings and TriggerType in both directions. Here it is only passed to
        // the panic state DTO mapper.
        val triggerTypeMapper: BaseTwoWayMapper<String, TriggerType> = DeviceTriggerTypeMapper()
        val panicStateRemoteDataSource =
            PanicStateRemoteDataSourceImpl(
                panicStateDtoMapper = PanicStateDtoMapper(triggerTypeMapper),
                api = retrofit.create(PanicStateApi::class.java)
            )

        // Settings and panic state are passed as separate sets of sources. The panic state local
        // source takes no arguments, so it depends on neither the location nor the database, and a
        // new one is made on each call.
        return PanicRepositoryImpl(
            localSettingsDataSource = emergencySettingsLocalDataSource,
            remoteSettingsDataSource = emergencySettingsRemoteDataSource,
            updatesSettingsDataSource = emergencySettingsUpdatesDataSource,
            panicStateRemoteDataSource = panicStateRemoteDataSource,
            panicStateLocalDataSource = PanicStateLocalDataSourceImpl(),
            panicStateUpdatesDataSource = PanicStateUpdatesDataSourceImpl(automationsUpdatesManager)
        )
    }
}
