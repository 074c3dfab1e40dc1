/*
 * Builds a rules repository on each create call from a Retrofit-backed remote data source, a new
 * local data source, an updates data source on the caller's updates manager, and the modes local
 * data source given to the factory. The factory holds the rule mapper and the modes local data
 * source, so every repository it creates shares those two instances. The service and the mode
 * mappers are new on each call.
 */
package com.lansalor.routines.data.init

import com.lansalor.routines.data.common.local.RoutinesDatabase
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.modes.ModesLocalDataSource
import com.lansalor.routines.data.modes.remote.ModeMapper
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.data.rules.RulesRepositoryImpl
import com.lansalor.routines.data.rules.RulesUpdatesDataSourceImpl
import com.lansalor.routines.data.rules.local.RulesLocalDataSourceImpl
import com.lansalor.routines.data.rules.remote.RuleDtoMapper
import com.lansalor.routines.data.rules.remote.RulesRemoteDataSourceImpl
import com.lansalor.routines.data.rules.remote.RulesService
import com.lansalor.routines.domain.rules.RulesRepository
import retrofit2.Retrofit

internal class RulesRepositoryFactory(
    private val rulesMapper: RuleDtoMapper,
    private val modesLocalDataSource: ModesLocalDataSource
) : AutomationRepositoryFactory<RulesRepository> {

    override fun create(
        retrofit: Retrofit,
        locationId: String,
        database: RoutinesDatabase,
        automationsUpdatesManager: AutomationsUpdatesManager
    ): RulesRepository {
        val service = retrofit.create(RulesService::class.java)
        val modeTypeMapper = ModeTypeMapper()
        val modeMapper = ModeMapper()
        // The modes local source goes to the repository itself, not to the remote source. The
        // remote source instead receives both mode mappers alongside the rule mapper.
        return RulesRepositoryImpl(
            modesLocalDataSource = modesLocalDataSource,
            remoteDataSource = RulesRemoteDataSourceImpl(
                service,
                rulesMapper,
                modeTypeMapper,
                modeMapper
            ),
            localDataSource = RulesLocalDataSourceImpl(),
            updatesDataSource = RulesUpdatesDataSourceImpl(automationsUpdatesManager)
        )
    }
}
