/*
 * Creates the general automations repository from a Retrofit client, using a test-automation
 * mapper injected once through the constructor.
 */
package com.lansalor.routines.data.init

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.common.local.RoutinesDatabase
import com.lansalor.routines.data.common.remote.automation.AutomationsRemoteDataSource
import com.lansalor.routines.data.common.remote.automation.AutomationsRepositoryImpl
import com.lansalor.routines.data.common.remote.automation.AutomationsService
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.schedules.remote.TestAutomationDto
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.automation.AutomationsRepository

import retrofit2.Retrofit

/**
 * The mapper turns a list of domain actions into a TestAutomationDto and is shared by every
 * repository this factory instance creates.
 */
class AutomationsRepositoryFactory(private val testAutomationMapper: BaseMapper<List<Action>, TestAutomationDto>) : AutomationRepositoryFactory<AutomationsRepository> {

    override fun create(
        retrofit: Retrofit,
        locationId: String,
        database: RoutinesDatabase,
        automationsUpdatesManager: AutomationsUpdatesManager
    ): AutomationsRepository {
        // Only retrofit is used; locationId, database and automationsUpdatesManager are ignored,
        // so the result has no local storage or update stream.
        val automationsRemoteDataSource =
            AutomationsRemoteDataSource(retrofit.create(AutomationsService::class.java), testAutomationMapper)
        // The repository is backed by the remote data source alone.
        return AutomationsRepositoryImpl(automationsRemoteDataSource)
    }
}
