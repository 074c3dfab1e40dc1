/*
 * Builds the device automation settings repository from three data sources: a remote one that
 * pairs a Retrofit API with a two-way DTO/domain mapper, an argument-free local one, and an
 * updates source tied to the shared updates manager. The mapper comes from the factory
 * constructor, so every repository built by one factory instance uses the same mapper, while the
 * data sources are new on each create call.
 */
package com.lansalor.routines.data.init

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.local.RoutinesDatabase
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.device.settings.DeviceAutomationSettingsLocalDataSource
import com.lansalor.routines.data.device.settings.DeviceAutomationSettingsRemoteDataSource
import com.lansalor.routines.data.device.settings.DeviceAutomationSettingsRepositoryImpl
import com.lansalor.routines.data.device.settings.DeviceAutomationSettingsUpdatesDataSource
import com.lansalor.routines.data.device.settings.DeviceAutomationSettingsUpdatesDataSourceImpl
import com.lansalor.routines.data.device.settings.local.DeviceAutomationSettingsLocalDataSourceImpl
import com.lansalor.routines.data.device.settings.remote.AutomationSettingsDto
import com.lansalor.routines.data.device.settings.remote.DeviceAutomationSettingsApi
import com.lansalor.routines.data.device.settings.remote.DeviceAutomationSettingsRemoteDataSourceImpl
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

import retrofit2.Retrofit

/**
 * The mapper converts both ways between AutomationSettingsDto and AutomationSettings, so the same
 * instance can map responses from the API and domain objects sent back to it.
 */
class DeviceAutomationSettingsRepositoryFactory(
    private val mapper: BaseTwoWayMapper<AutomationSettingsDto, AutomationSettings>
) : AutomationRepositoryFactory<DeviceAutomationSettingsRepository> {

    /**
     * locationId and database are not used by this factory.
     */
    override fun create(
        retrofit: Retrofit,
        locationId: String,
        database: RoutinesDatabase,
        automationsUpdatesManager: AutomationsUpdatesManager
    ): DeviceAutomationSettingsRepository {
        // The API interface is generated from the Retrofit client passed to create.
        val deviceAutomationsSettingsRemoteDataSource: DeviceAutomationSettingsRemoteDataSource =
            DeviceAutomationSettingsRemoteDataSourceImpl(
                automationSettingsMapper = mapper,
                api = retrofit.create(DeviceAutomationSettingsApi::class.java)
            )

        // Built without the database, unlike the active-mode local source, so it does not read
        // from RoutinesDatabase.
        val deviceAutomationSettingsLocalDataSource: DeviceAutomationSettingsLocalDataSource =
            DeviceAutomationSettingsLocalDataSourceImpl()

        // Change events come from the automationsUpdatesManager argument, the only per-call input
        // besides retrofit that this factory uses.
        val deviceAutomationSettingsUpdatesDataSource: DeviceAutomationSettingsUpdatesDataSource =
            DeviceAutomationSettingsUpdatesDataSourceImpl(
                updatesManager = automationsUpdatesManager
            )

        // Each source is passed by name to its matching repository parameter.
        return DeviceAutomationSettingsRepositoryImpl(
            remoteDataSource = deviceAutomationsSettingsRemoteDataSource,
            localDataSource = deviceAutomationSettingsLocalDataSource,
            updatesDataSource = deviceAutomationSettingsUpdatesDataSource
        )
    }
}
