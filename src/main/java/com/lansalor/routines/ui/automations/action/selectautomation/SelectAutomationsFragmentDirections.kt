/*
 * Builds the navigation directions that leave the automation-selection screen. Three private
 * NavDirections data classes each pair a destination action id with a required id argument and an
 * optional enabled state. The companion object's factories return them typed only as
 * NavDirections. Each class builds its argument Bundle when arguments is read, choosing
 * putParcelable or putSerializable by checking at runtime which interface the argument's type
 * implements. The change-mode route reuses another directions object instead of a local class.
 */
package com.lansalor.routines.ui.automations.action.selectautomation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.ui.automations.action.enable.CurrentEnabledState
import java.io.Serializable

/**
 * The private constructor keeps this class from being instantiated, so callers can only use the
 * companion factories.
 */
class SelectAutomationsFragmentDirections private constructor() {
  private data class ActionSelectAutomationsFragmentToEnableAutomationActionFragment(
    val automationId: AutomationId,
    val enabled: CurrentEnabledState? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_selectAutomationsFragment_to_enableAutomationActionFragment

    /**
     * A new Bundle is built on every read. The keys "automationId" and "enabled" are the names the
     * destination reads its arguments by.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored as a
        // Parcelable. If the id type implements neither, the exception is thrown when arguments is
        // read, not when the directions object is created.
        if (Parcelable::class.java.isAssignableFrom(AutomationId::class.java)) {
          result.putParcelable("automationId", this.automationId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AutomationId::class.java)) {
          result.putSerializable("automationId", this.automationId as Serializable)
        } else {
          throw UnsupportedOperationException(AutomationId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike the id, the enabled state has no failing else branch: if CurrentEnabledState
        // implements neither interface, the key is left out. A null enabled still passes through
        // the nullable cast and is put under the key with a null value.
        if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putParcelable("enabled", this.enabled as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putSerializable("enabled", this.enabled as Serializable?)
        }
        return result
      }
  }

  /**
   * This class follows the same pattern as the automation route, with the required argument stored
   * under "geofenceId".
   */
  private data class ActionSelectAutomationsFragmentToEnableGeofenceActionFragment(
    val geofenceId: GeofenceId,
    val enabled: CurrentEnabledState? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_selectAutomationsFragment_to_enableGeofenceActionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(GeofenceId::class.java)) {
          result.putParcelable("geofenceId", this.geofenceId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GeofenceId::class.java)) {
          result.putSerializable("geofenceId", this.geofenceId as Serializable)
        } else {
          throw UnsupportedOperationException(GeofenceId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putParcelable("enabled", this.enabled as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putSerializable("enabled", this.enabled as Serializable?)
        }
        return result
      }
  }

  /**
   * This route's action id is R.id.toEnableScheduleActionFragment, without the
   * selectAutomationsFragment prefix the other two use. Its required argument goes under
   * "scheduleId".
   */
  private data class ToEnableScheduleActionFragment(
    val scheduleId: ScheduleId,
    val enabled: CurrentEnabledState? = null
  ) : NavDirections {
    override val actionId: Int = R.id.toEnableScheduleActionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ScheduleId::class.java)) {
          result.putParcelable("scheduleId", this.scheduleId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleId::class.java)) {
          result.putSerializable("scheduleId", this.scheduleId as Serializable)
        } else {
          throw UnsupportedOperationException(ScheduleId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putParcelable("enabled", this.enabled as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          result.putSerializable("enabled", this.enabled as Serializable?)
        }
        return result
      }
  }

  /**
   * Each factory defaults enabled to null and returns the base NavDirections type, so the private
   * classes never leave this file. Being data classes, two directions built from equal arguments
   * compare equal.
   */
  companion object {
    fun actionSelectAutomationsFragmentToEnableAutomationActionFragment(automationId: AutomationId,
        enabled: CurrentEnabledState? = null): NavDirections =
        ActionSelectAutomationsFragmentToEnableAutomationActionFragment(automationId, enabled)

    fun actionSelectAutomationsFragmentToEnableGeofenceActionFragment(geofenceId: GeofenceId,
        enabled: CurrentEnabledState? = null): NavDirections =
        ActionSelectAutomationsFragmentToEnableGeofenceActionFragment(geofenceId, enabled)

    fun toEnableScheduleActionFragment(scheduleId: ScheduleId,
        enabled: CurrentEnabledState? = null): NavDirections =
        ToEnableScheduleActionFragment(scheduleId, enabled)

    /**
     * Delegates to RoutinesActionsFragmentNavigationDirections, so the action id and bundle for
     * this route come from there rather than from this class.
     */
    fun toChangeMode(action: ChangeModeAction): NavDirections =
        RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
  }
}
