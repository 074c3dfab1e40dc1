/*
 * Chooses the interactor that saves a schedule, depending on whether the screen is creating or
 * editing. The mode, schedule, mode types and repository are fixed at construction, and each
 * create call builds a new interactor from them.
 */
package com.lansalor.routines.ui.schedule.edit

import com.lansalor.base.creation.Factory
import com.lansalor.routines.domain.geofences.interactor.BaseScheduleInteractor
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.SchedulesRepository
import com.lansalor.routines.domain.schedules.interactor.CreateScheduleInteractor
import com.lansalor.routines.domain.schedules.interactor.UpdateScheduleInteractor

class SaveScheduleInteractorFactory(
  private val saveMode: EditScheduleContract.ScheduleScreenMode,
  private val schedule: Schedule,
  private val modeTypes: List<ModeType>,
  private val repository: SchedulesRepository
) : Factory<BaseScheduleInteractor> {
  override fun create(): BaseScheduleInteractor {
    // The when is the return value and has no else, so its branches must cover every
    // ScheduleScreenMode; a new mode won't compile until it is handled here.
    return when (saveMode) {
      // A new schedule is passed as separate fields, so only its enabled flag, name, type and
      // actions reach the interactor.
      EditScheduleContract.ScheduleScreenMode.Create ->
        CreateScheduleInteractor(
          schedule.isEnabled,
          schedule.name,
          schedule.type,
          schedule.actions,
          modeTypes,
          repository
        )
      // Editing passes the whole Schedule. In both branches, modeTypes comes from the constructor,
      // not from the schedule.
      EditScheduleContract.ScheduleScreenMode.Edit ->
        UpdateScheduleInteractor(
          schedule,
          modeTypes,
          repository
        )
    }
  }
}
