/*
 * Builds the navigation requests that leave the device-action-type screen. Each private data class
 * pairs one navigation action resource id with the arguments it packs into a Bundle. The classes
 * are private, so the companion object's factory functions are the only way to create them. A
 * caller passes the returned NavDirections to navigation, which reads actionId and then the
 * arguments getter. Each getter checks at run time whether an argument's declared type implements
 * Parcelable or Serializable and stores the value under a fixed key, so an unsupported type fails
 * only when arguments are read, not when the object is built.
 */
package com.lansalor.routines.ui.device.action.actiontype

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionsWrapper
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.ui.automations.action.enable.CurrentEnabledState
import com.lansalor.routines.ui.automations.action.selectautomation.SourceAddingAction
import java.io.Serializable

/**
 * The private constructor stops instances of the outer class from being made; it only serves as a
 * namespace for the nested classes and the companion factories.
 */
class DeviceActionsTypeFragmentDirections private constructor() {
  /**
   * Carries a required domain DeviceAction and an optional wrapper for the action-type
   * destination. Being a data class, two instances with equal fields compare equal.
   */
  private data class ActionDeviceActionsType(
    val deviceAction: DeviceAction,
    val deviceActionsWrapper: DeviceActionsWrapper?
  ) : NavDirections {
    override val actionId: Int = R.id.action_deviceActionsType

    /**
     * A fresh Bundle is built on every read, with nothing cached. The keys written here must match
     * the argument names the destination reads, or the values will not be found there.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is made against the declared class DeviceAction, not the runtime object.
        // Parcelable is tested first, so a type implementing both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(DeviceAction::class.java)) {
          result.putParcelable("deviceAction", this.deviceAction as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceAction::class.java)) {
          result.putSerializable("deviceAction", this.deviceAction as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The cast is to a nullable type, so a null wrapper passes through and is stored as a null
        // value under the key. The destination then finds the key present but holding null.
        if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
          result.putParcelable("deviceActionsWrapper", this.deviceActionsWrapper as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
          result.putSerializable("deviceActionsWrapper", this.deviceActionsWrapper as
              Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The change-mode action is nullable, so this direction may carry no action at all.
   */
  private data class ActionDeviceActionsTypeFragmentToChangeModeActionFragment(
    val action: ChangeModeAction?
  ) : NavDirections {
    override val actionId: Int = R.id.action_deviceActionsTypeFragment_to_changeModeActionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ChangeModeAction::class.java)) {
          // The parentheses around the key change nothing; the value goes under "action", either
          // as a Parcelable or as a Serializable.
          result.putParcelable(("action"), this.action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ChangeModeAction::class.java)) {
          result.putSerializable(("action"), this.action as Serializable?)
        } else {
          throw UnsupportedOperationException(ChangeModeAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The source-adding action is required, so the cast below is to a non-null type.
   */
  private data class ActionDeviceActionsTypeFragmentToSelectAutomationsFragment(
    val sourceAddAction: SourceAddingAction
  ) : NavDirections {
    override val actionId: Int = R.id.action_deviceActionsTypeFragment_to_selectAutomationsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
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
   * Pairs a required device id with an optional settings action, both checked and stored the same
   * way.
   */
  private data class ActionDeviceSettings(
    val deviceId: DeviceId,
    val action: ChangeDeviceAutomationSettingsAction?
  ) : NavDirections {
    override val actionId: Int = R.id.action_device_settings

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java)) {
          result.putParcelable(("deviceId"), this.deviceId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
          result.putSerializable(("deviceId"), this.deviceId as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This check is independent of the deviceId check above. If deviceId is stored and this
        // type then fails, the exception still escapes and the partly filled Bundle is discarded.
        if (Parcelable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)
            ) {
          result.putParcelable(("action"), this.action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)
            ) {
          result.putSerializable(("action"), this.action as Serializable?)
        } else {
          throw UnsupportedOperationException(ChangeDeviceAutomationSettingsAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * isDeleteActionAllowed defaults to true, so callers that omit it get a destination that allows
   * deletion.
   */
  private data class ActionEditNotification(
    val notificationAction: NotificationAction?,
    val isDeleteActionAllowed: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_edit_notification

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(NotificationAction::class.java)) {
          // The key is "notification_action" in snake case, unlike the property name, so the
          // destination must read that exact key.
          result.putParcelable(("notification_action"), this.notificationAction as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NotificationAction::class.java)) {
          result.putSerializable(("notification_action"), this.notificationAction as Serializable?)
        } else {
          throw UnsupportedOperationException(NotificationAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A Boolean is a primitive that Bundle stores directly, so it needs no Parcelable or
        // Serializable check.
        result.putBoolean("isDeleteActionAllowed", this.isDeleteActionAllowed)
        return result
      }
  }

  /**
   * The fully qualified name is used because this ui-layer DeviceAction has the same simple name
   * as the imported domain DeviceAction. The two are distinct types.
   */
  private data class EditDeviceAction(
    val action: com.lansalor.routines.ui.device.action.DeviceAction
  ) : NavDirections {
    override val actionId: Int = R.id.edit_device_action

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(com.lansalor.routines.ui.device.action.DeviceAction::class.java)
            ) {
          result.putParcelable(("action"), this.action as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(com.lansalor.routines.ui.device.action.DeviceAction::class.java)
            ) {
          result.putSerializable(("action"), this.action as Serializable)
        } else {
          throw UnsupportedOperationException(com.lansalor.routines.ui.device.action.DeviceAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * enabled defaults to null, so callers that know only the automation id can navigate without a
   * current state.
   */
  private data class ToEnableAutomationFragment(
    val automationId: AutomationId,
    val enabled: CurrentEnabledState? = null
  ) : NavDirections {
    override val actionId: Int = R.id.toEnableAutomationFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AutomationId::class.java)) {
          result.putParcelable(("automationId"), this.automationId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AutomationId::class.java)) {
          result.putSerializable(("automationId"), this.automationId as Serializable)
        } else {
          throw UnsupportedOperationException(AutomationId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike the other arguments, this chain has no else branch. If CurrentEnabledState is
        // neither Parcelable nor Serializable, the "enabled" key is simply left out instead of
        // throwing.
        if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putParcelable(("enabled"), this.enabled as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putSerializable(("enabled"), this.enabled as Serializable?)
        }
        return result
      }
  }

  private data class ToEnableGeofenceActionFragment(
    val geofenceId: GeofenceId,
    val enabled: CurrentEnabledState? = null
  ) : NavDirections {
    override val actionId: Int = R.id.toEnableGeofenceActionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(GeofenceId::class.java)) {
          result.putParcelable(("geofenceId"), this.geofenceId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GeofenceId::class.java)) {
          result.putSerializable(("geofenceId"), this.geofenceId as Serializable)
        } else {
          throw UnsupportedOperationException(GeofenceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Same handling as in the automation case: a null state is stored as null, and an
        // unsupported state type leaves the key out.
        if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putParcelable(("enabled"), this.enabled as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putSerializable(("enabled"), this.enabled as Serializable?)
        }
        return result
      }
  }

  private data class ToEnableScheduleActionFragment(
    val scheduleId: ScheduleId,
    val enabled: CurrentEnabledState? = null
  ) : NavDirections {
    override val actionId: Int = R.id.toEnableScheduleActionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ScheduleId::class.java)) {
          result.putParcelable(("scheduleId"), this.scheduleId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleId::class.java)) {
          result.putSerializable(("scheduleId"), this.scheduleId as Serializable)
        } else {
          throw UnsupportedOperationException(ScheduleId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The "enabled" key is shared by all three enable destinations, so they read their
        // optional state under the same name.
        if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putParcelable(("enabled"), this.enabled as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putSerializable(("enabled"), this.enabled as Serializable?)
        }
        return result
      }
  }

  /**
   * Each factory returns the NavDirections interface, keeping the private classes hidden. Where a
   * factory has default parameters, they repeat the defaults on the constructors.
   */
  companion object {
    /**
     * Both arguments are passed through unchanged; nothing is validated until the arguments getter
     * runs.
     */
    fun actionDeviceActionsType(deviceAction: DeviceAction, deviceActionsWrapper:
        DeviceActionsWrapper?): NavDirections = ActionDeviceActionsType(deviceAction,
        deviceActionsWrapper)

    fun actionDeviceSettings(deviceId: DeviceId, action: ChangeDeviceAutomationSettingsAction?):
        NavDirections = ActionDeviceSettings(deviceId, action)

    /**
     * ActionOnlyNavDirections carries only the action id, with an empty argument Bundle.
     */
    fun actionSelectDevice(): NavDirections = ActionOnlyNavDirections(R.id.actionSelectDevice)

    fun actionDeviceActionsTypeFragmentToSelectAutomationsFragment(sourceAddAction:
        SourceAddingAction): NavDirections =
        ActionDeviceActionsTypeFragmentToSelectAutomationsFragment(sourceAddAction)

    fun actionDeviceActionsTypeFragmentToChangeModeActionFragment(action: ChangeModeAction?):
        NavDirections = ActionDeviceActionsTypeFragmentToChangeModeActionFragment(action)

    /**
     * This direction also has no arguments; the destination is reached by the action id alone.
     */
    fun actionDeviceActionsTypeFragmentToExecuteShortcutFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_deviceActionsTypeFragment_to_executeShortcutFragment)

    /**
     * The default of true matches the ActionEditNotification constructor, so omitting the flag
     * gives the same result either way.
     */
    fun actionEditNotification(notificationAction: NotificationAction?, isDeleteActionAllowed:
        Boolean = true): NavDirections = ActionEditNotification(notificationAction,
        isDeleteActionAllowed)

    fun editDeviceAction(action: com.lansalor.routines.ui.device.action.DeviceAction): NavDirections =
        EditDeviceAction(action)

    /**
     * With the default null state, the Parcelable or Serializable path stores "enabled" as null
     * instead of leaving the key out.
     */
    fun toEnableScheduleActionFragment(scheduleId: ScheduleId,
        enabled: CurrentEnabledState? = null): NavDirections = ToEnableScheduleActionFragment(scheduleId,
        enabled)

    fun toEnableGeofenceActionFragment(geofenceId: GeofenceId, enabled: CurrentEnabledState? = null):
        NavDirections = ToEnableGeofenceActionFragment(geofenceId, enabled)

    fun toEnableAutomationFragment(automationId: AutomationId, enabled: CurrentEnabledState? = null):
        NavDirections = ToEnableAutomationFragment(automationId, enabled)

    /**
     * Delegates to the shared RoutinesActionsFragmentNavigationDirections, so the action id and
     * argument packing come from that class rather than from this file.
     */
    fun toChangeMode(action: ChangeModeAction?): NavDirections =
        RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
  }
}
