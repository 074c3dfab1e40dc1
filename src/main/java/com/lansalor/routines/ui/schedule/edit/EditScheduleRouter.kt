/*
 * Turns the schedule editor's navigation requests into calls on the NavController it is given.
 * Each method wraps its inputs where needed and builds a request through
 * EditScheduleFragmentDirections, then sends it. The two action methods send through navigateWith,
 * while the others call navigate directly.
 */
package com.lansalor.routines.ui.schedule.edit

import androidx.navigation.NavController
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionsWrapper
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.ui.automations.action.selectautomation.SourceAddingAction
import com.lansalor.routines.ui.device.action.actiontype.ActionSettingsMode
import com.lansalor.ui.navigation.navigateWith

class EditScheduleRouter(private val navigationController: NavController) : EditScheduleContract.Router {
  override fun toEditScheduleModeTypes(modeTypes: List<ModeType>) {
    val toEditScheduleModeTypesAction =
      EditScheduleFragmentDirections.actionEditModeTypes(ModeTypeListWrapper(modeTypes))
    navigationController.navigate(toEditScheduleModeTypesAction)
  }

  override fun toEditScheduleType(scheduleType: ScheduleType) {
    val directions = EditScheduleFragmentDirections
      .actionEditScheduleFragmentToEditWhenScheduleFragment(scheduleType)
    navigationController.navigate(directions)
  }

  /**
   * Edits an existing action: the action is passed and the device action wrapper is null, the
   * reverse of toAddAction.
   */
  override fun toEditAction(action: Action) {
    val directions = EditScheduleFragmentDirections.addAction(
      actionSettingsMode = ActionSettingsMode.SCHEDULES,
      action = action,
      deviceActionsWrapper = null,
      sourceAddAction = SourceAddingAction.Schedule
    )
    directions.navigateWith(navigationController)
  }

  /**
   * Adds a new action: no existing action is passed, and the device actions travel wrapped. Both
   * action paths use SCHEDULES mode with Schedule as the source.
   */
  override fun toAddAction(deviceActions: List<DeviceAction>) {
    val directions = EditScheduleFragmentDirections.addAction(
      actionSettingsMode = ActionSettingsMode.SCHEDULES,
      action = null,
      deviceActionsWrapper = DeviceActionsWrapper(deviceActions),
      sourceAddAction = SourceAddingAction.Schedule
    )
    directions.navigateWith(navigationController)
  }
}
