/*
 * Builds the navigation requests that leave the geofence edit screen, each pairing a
 * navigation-graph action id with a Bundle of typed arguments. Callers use only the companion's
 * factory functions, which return a plain NavDirections; NavController.navigate then reads
 * actionId and arguments from it. Every arguments getter builds a fresh Bundle on each access. It
 * stores each field under a fixed string key, as a Parcelable if its declared class implements
 * Parcelable, otherwise as a Serializable, and throws UnsupportedOperationException if it
 * implements neither.
 */
package com.lansalor.routines.ui.geofencing.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceActionsWrapper
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.Location
import com.lansalor.routines.ui.automations.action.selectautomation.SourceAddingAction
import com.lansalor.routines.ui.automations.education.model.AutomationEducationType
import com.lansalor.routines.ui.device.action.actiontype.ActionSettingsMode
import com.lansalor.routines.ui.schedule.edit.ModeTypeListWrapper
import java.io.Serializable

/**
 * The private constructor leaves the companion object as the only entry point; the outer class
 * itself is never instantiated.
 */
class EditGeofenceFragmentDirections private constructor() {
  /**
   * Carries a single ModeTypeListWrapper; as a data class, two instances holding equal wrappers
   * compare equal.
   */
  private data class ActionEditModeTypes(
    val modeTypes: ModeTypeListWrapper
  ) : NavDirections {
    /**
     * Resource id of the action in the navigation graph; navigate resolves the destination from
     * this value, not from the class.
     */
    override val actionId: Int = R.id.action_edit_mode_types

    override val arguments: Bundle
      get() {
        // A new Bundle is made on every read, so changes a caller makes to one returned Bundle do
        // not reach later reads.
        val result = Bundle()
        // The test runs on the declared class, not on the runtime object, so the same branch is
        // taken on every call; Parcelable is tried first, so a type implementing both is always
        // stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java)) {
          result.putParcelable("modeTypes", this.modeTypes as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java)) {
          // Java enums implement Serializable, so an enum type without Parcelable support lands in
          // this branch.
          result.putSerializable("modeTypes", this.modeTypes as Serializable)
        } else {
          // Reached only if the declared type implements neither interface; the exception surfaces
          // when arguments is read, such as inside navigate, not when the object is built.
          throw UnsupportedOperationException(ModeTypeListWrapper::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Arguments for the add-action destination; action and deviceActionsWrapper are nullable, while
   * the mode and source are required.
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
        // Each of the four fields goes through the same Parcelable-then-Serializable test in
        // declaration order; the first field whose type fails throws before later fields are
        // written.
        if (Parcelable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
          result.putParcelable("actionSettingsMode", this.actionSettingsMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
          result.putSerializable("actionSettingsMode",
              this.actionSettingsMode as Serializable)
        } else {
          throw UnsupportedOperationException(ActionSettingsMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Action::class.java)) {
          // The nullable cast lets a null action through, so it is stored as a null value under
          // "action" instead of failing the cast.
          result.putParcelable("action", this.action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Action::class.java)) {
          result.putSerializable("action", this.action as Serializable?)
        } else {
          throw UnsupportedOperationException(Action::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
          // Same nullable cast as for action, so a null wrapper is stored as a null value under
          // its key.
          result.putParcelable("deviceActionsWrapper", this.deviceActionsWrapper as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
          result.putSerializable("deviceActionsWrapper",
              this.deviceActionsWrapper as Serializable?)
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
        // All four keys are written by the time result is returned; the key strings are the only
        // link to whatever reads them, so renaming one moves the value to a different key.
        return result
      }
  }

  /**
   * Wraps the chosen GeofenceEventType for the event-type editing destination.
   */
  private data class ActionEditType(
    val geofenceEventType: GeofenceEventType
  ) : NavDirections {
    override val actionId: Int = R.id.action_edit_type

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(GeofenceEventType::class.java)) {
          result.putParcelable("geofenceEventType", this.geofenceEventType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GeofenceEventType::class.java)) {
          result.putSerializable("geofenceEventType", this.geofenceEventType as Serializable)
        } else {
          throw UnsupportedOperationException(GeofenceEventType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries the Location to be edited under the key "location".
   */
  private data class ActionEditGeofence(
    val location: Location
  ) : NavDirections {
    override val actionId: Int = R.id.action_edit_geofence

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
          result.putParcelable("location", this.location as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
          result.putSerializable("location", this.location as Serializable)
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries an AutomationEducationType under the key "type".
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
        } else if (Serializable::class.java.isAssignableFrom(AutomationEducationType::class.java)) {
          result.putSerializable("type", this.type as Serializable)
        } else {
          throw UnsupportedOperationException(AutomationEducationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Factories return the private direction classes typed as NavDirections, so callers cannot
   * depend on the concrete classes or their fields.
   */
  companion object {
    fun actionEditModeTypes(modeTypes: ModeTypeListWrapper): NavDirections =
        ActionEditModeTypes(modeTypes)

    /**
     * Both nullable arguments may be null together; nothing here requires either one to be set.
     */
    fun addAction(
      actionSettingsMode: ActionSettingsMode,
      action: Action?,
      deviceActionsWrapper: DeviceActionsWrapper?,
      sourceAddAction: SourceAddingAction
    ): NavDirections = AddAction(actionSettingsMode, action, deviceActionsWrapper,
        sourceAddAction)

    fun actionEditType(geofenceEventType: GeofenceEventType): NavDirections =
        ActionEditType(geofenceEventType)

    fun actionEditGeofence(location: Location): NavDirections = ActionEditGeofence(location)

    fun toAutomationEducation(type: AutomationEducationType): NavDirections =
        ToAutomationEducation(type)
  }
}
