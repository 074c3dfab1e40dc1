/*
 * Builds the navigation requests that leave the schedule editing screen, each pairing a
 * destination action id with the values it carries. Callers use the companion functions, which
 * return private data classes typed only as NavDirections. When the arguments are read, each
 * getter packs every value into a fresh Bundle. It picks putParcelable or putSerializable from the
 * parameter's declared type and throws if that type is neither. A value is checked only when its
 * Bundle is built, not when the request is created.
 */
package com.lansalor.routines.ui.schedule.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceActionsWrapper
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.ui.automations.action.selectautomation.SourceAddingAction
import com.lansalor.routines.ui.automations.education.model.AutomationEducationType
import com.lansalor.routines.ui.device.action.actiontype.ActionSettingsMode
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class EditScheduleFragmentDirections private constructor() {
  /**
   * Two of these compare equal only when they hold the same wrapper instance, since
   * ModeTypeListWrapper does not define its own equals.
   */
  private data class ActionEditModeTypes(
    val modeTypes: ModeTypeListWrapper
  ) : NavDirections {
    override val actionId: Int = R.id.action_edit_mode_types

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The test is on the declared class, not the runtime value. ModeTypeListWrapper declares
        // only Serializable, so this check is false and the next branch stores it.
        if (Parcelable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java)) {
          result.putParcelable("modeTypes", this.modeTypes as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java)) {
          result.putSerializable("modeTypes", this.modeTypes as Serializable)
        } else {
          // Thrown from the getter, so a type that is neither fails when the arguments are read,
          // not when the request is built.
          throw UnsupportedOperationException(ModeTypeListWrapper::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Sends the schedule type to the when-editing destination under the "scheduleType" key.
   */
  private data class ActionEditScheduleFragmentToEditWhenScheduleFragment(
    val scheduleType: ScheduleType
  ) : NavDirections {
    override val actionId: Int = R.id.action_editScheduleFragment_to_editWhenScheduleFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ScheduleType::class.java)) {
          result.putParcelable("scheduleType", this.scheduleType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleType::class.java)) {
          result.putSerializable("scheduleType", this.scheduleType as Serializable)
        } else {
          throw UnsupportedOperationException(ScheduleType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Of the four values, action and deviceActionsWrapper may be null; the other two may not.
   */
  private data class AddAction(
    val actionSettingsMode: ActionSettingsMode,
    val action: Action?,
    val deviceActionsWrapper: DeviceActionsWrapper?,
    val sourceAddAction: SourceAddingAction
  ) : NavDirections {
    override val actionId: Int = R.id.addAction

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
          result.putParcelable("actionSettingsMode", this.actionSettingsMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
          result.putSerializable("actionSettingsMode", this.actionSettingsMode as Serializable)
        } else {
          throw UnsupportedOperationException(ActionSettingsMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Action::class.java)) {
          // The nullable cast lets a null action through, so the Bundle stores a null value under
          // the "action" key instead of failing.
          result.putParcelable("action", this.action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Action::class.java)) {
          result.putSerializable("action", this.action as Serializable?)
        } else {
          throw UnsupportedOperationException(Action::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
          // Same null handling as the action: a null wrapper is stored as null under its key.
          result.putParcelable("deviceActionsWrapper", this.deviceActionsWrapper as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
          result.putSerializable("deviceActionsWrapper", this.deviceActionsWrapper as
              Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
          result.putParcelable("sourceAddAction", this.sourceAddAction as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
          result.putSerializable("sourceAddAction", this.sourceAddAction as Serializable)
        } else {
          throw UnsupportedOperationException(SourceAddingAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Sends the automation education type under the "type" key.
   */
  private data class ToAutomationEducation(
    val type: AutomationEducationType
  ) : NavDirections {
    override val actionId: Int = R.id.to_automation_education

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AutomationEducationType::class.java)) {
          result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AutomationEducationType::class.java))
            {
          result.putSerializable("type", this.type as Serializable)
        } else {
          throw UnsupportedOperationException(AutomationEducationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Each function only constructs the matching request; nothing navigates until a caller hands it
   * to a NavController.
   */
  companion object {
    public fun actionEditModeTypes(modeTypes: ModeTypeListWrapper): NavDirections =
        ActionEditModeTypes(modeTypes)

    public fun actionEditScheduleFragmentToEditWhenScheduleFragment(scheduleType: ScheduleType):
        NavDirections = ActionEditScheduleFragmentToEditWhenScheduleFragment(scheduleType)

    /**
     * Both action and deviceActionsWrapper accept null; in each of its two calls, the router below
     * passes exactly one of them as non-null.
     */
    public fun addAction(
      actionSettingsMode: ActionSettingsMode,
      action: Action?,
      deviceActionsWrapper: DeviceActionsWrapper?,
      sourceAddAction: SourceAddingAction
    ): NavDirections = AddAction(actionSettingsMode, action, deviceActionsWrapper, sourceAddAction)

    public fun toAutomationEducation(type: AutomationEducationType): NavDirections =
        ToAutomationEducation(type)
  }
}
