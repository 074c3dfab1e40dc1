/*
 * Builds a schedules repository on each create call from a Retrofit-backed remote data source, a
 * new local data source, an updates data source on the caller's updates manager, and the modes
 * local data source held by the factory. Every repository this factory creates shares the actions
 * mapper and the modes local source. The service and all three mappers made inside create are new
 * on each call.
 */
package com.lansalor.routines.data.init

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.local.RoutinesDatabase
import com.lansalor.routines.data.common.remote.action.ActionsDto
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.modes.ModesLocalDataSource
import com.lansalor.routines.data.modes.remote.ModeMapper
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.data.schedules.SchedulesRepositoryImpl
import com.lansalor.routines.data.schedules.SchedulesUpdatesDataSourceImpl
import com.lansalor.routines.data.schedules.local.SchedulesLocalDataSourceImpl
import com.lansalor.routines.data.schedules.remote.ScheduleMapper
import com.lansalor.routines.data.schedules.remote.ScheduleService
import com.lansalor.routines.data.schedules.remote.SchedulesRemoteDataSourceImpl
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.schedules.SchedulesRepository
import retrofit2.Retrofit

internal class SchedulesRepositoryFactory(
    private val actionsMapper: BaseTwoWayMapper<ActionsDto, List<Action>>,
    private val modesLocalDataSource: ModesLocalDataSource
) : AutomationRepositoryFactory<SchedulesRepository> {

    override fun create(
        retrofit: Retrofit,
        locationId: String,
        database: RoutinesDatabase,
        automationsUpdatesManager: AutomationsUpdatesManager
    ): SchedulesRepository {
        val service = retrofit.create(ScheduleService::class.java)
        // Wraps the injected actions mapper, so every schedule mapper from this factory uses the
        // same actions mapper instance.
        val scheduleMapper = ScheduleMapper(actionsMapper)
        val modeTypeMapper = ModeTypeMapper()
        val modeMapper = ModeMapper()
        // As with rules, the modes local source is passed to the repository, and the remote source
        // gets the schedule mapper and both mode mappers.
        return SchedulesRepositoryImpl(
            remoteDataSource = SchedulesRemoteDataSourceImpl(
                service,
                scheduleMapper,
                modeTypeMapper,
                modeMapper
            ),
            localDataSource = SchedulesLocalDataSourceImpl(),
            modesLocalDataSource = modesLocalDataSource,
            updatesDataSource = SchedulesUpdatesDataSourceImpl(automationsUpdatesManager)
        )
    }
}
