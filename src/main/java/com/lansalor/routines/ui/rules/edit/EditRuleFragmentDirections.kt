/*
 * Describes the navigation step from the rule editor to adding an action: addAction wraps four
 * values in a NavDirections whose action id is R.id.addAction. The arguments getter builds a
 * Bundle storing each value under its parameter name, choosing Parcelable or Serializable per
 * declared class with Parcelable checked first. action and deviceActionsWrapper may be null and
 * are then stored as null entries, while actionSettingsMode and sourceAddAction are required. A
 * class implementing neither interface makes the getter throw UnsupportedOperationException.
 */
package com.lansalor.routines.ui.rules.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceActionsWrapper
import com.lansalor.routines.ui.automations.action.selectautomation.SourceAddingAction
import com.lansalor.routines.ui.device.action.actiontype.ActionSettingsMode
import java.io.Serializable

/**
 * The private constructor leaves the companion's addAction as the only entry point.
 */
public class EditRuleFragmentDirections private constructor() {
  /**
   * As a data class, two directions with equal values compare equal.
   */
  private data class AddAction(
    public val actionSettingsMode: ActionSettingsMode,
    public val action: Action?,
    public val sourceAddAction: SourceAddingAction,
    public val deviceActionsWrapper: DeviceActionsWrapper?,
  ) : NavDirections {
    public override val actionId: Int = R.id.addAction

    /**
     * A new Bundle is allocated on every read, so changing a returned Bundle does not affect later
     * reads.
     */
    public override val arguments: Bundle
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
          // The nullable cast lets a null action through, so the key exists with a null value
          // instead of being absent.
          result.putParcelable("action", this.action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Action::class.java)) {
          result.putSerializable("action", this.action as Serializable?)
        } else {
          throw UnsupportedOperationException(Action::class.java.name +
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
        if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
          result.putParcelable("deviceActionsWrapper", this.deviceActionsWrapper as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
          result.putSerializable("deviceActionsWrapper", this.deviceActionsWrapper as Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * Returns the NavDirections interface so callers never depend on the private AddAction class.
     */
    public fun addAction(
      actionSettingsMode: ActionSettingsMode,
      action: Action?,
      sourceAddAction: SourceAddingAction,
      deviceActionsWrapper: DeviceActionsWrapper?,
    ): NavDirections = AddAction(actionSettingsMode, action, sourceAddAction, deviceActionsWrapper)
  }
}
