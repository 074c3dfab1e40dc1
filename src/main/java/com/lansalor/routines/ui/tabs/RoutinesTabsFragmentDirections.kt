/*
 * Builds the navigation directions for actions that leave the routines tabs screen. Each companion
 * factory either wraps its arguments in a private data class or returns an ActionOnlyNavDirections
 * with only an action id. For the data classes, the arguments getter packs the fields into a
 * Bundle under keys named after the fields. A navigation controller then reads actionId and
 * arguments from the returned object.
 */
package com.lansalor.routines.ui.tabs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.ui.common.StartFlowMode
import com.lansalor.routines.ui.common.adapter.RoutinesType
import java.io.Serializable

/**
 * The constructor is private, so the class is never instantiated and callers go only through the
 * companion factories.
 */
class RoutinesTabsFragmentDirections private constructor() {
  private data class ToModeDetails(
    val flow: StartFlowMode
  ) : NavDirections {
    override val actionId: Int = R.id.to_mode_details

    /**
     * A new Bundle is built each time arguments is read, so changes to one returned Bundle do not
     * affect later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on the declared class, not on the instance, so every call takes the same
        // branch. Parcelable wins if StartFlowMode implements both interfaces. An enum reaches the
        // Serializable branch because java.lang.Enum is Serializable. A type that is neither fails
        // here, when arguments is read, not when the directions object is created.
        if (Parcelable::class.java.isAssignableFrom(StartFlowMode::class.java)) {
          result.putParcelable("flow", this.flow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StartFlowMode::class.java)) {
          result.putSerializable("flow", this.flow as Serializable)
        } else {
          throw UnsupportedOperationException(StartFlowMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Packs its flow the same way as ToModeDetails, under the key "flow"; only the action id
   * differs.
   */
  private data class ToEditSchedule(
    val flow: StartFlowMode
  ) : NavDirections {
    override val actionId: Int = R.id.to_edit_schedule

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(StartFlowMode::class.java)) {
          result.putParcelable("flow", this.flow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StartFlowMode::class.java)) {
          result.putSerializable("flow", this.flow as Serializable)
        } else {
          throw UnsupportedOperationException(StartFlowMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Same packing of flow as ToModeDetails and ToEditSchedule, but for the geofence editing action.
   */
  private data class ToEditGeofence(
    val flow: StartFlowMode
  ) : NavDirections {
    override val actionId: Int = R.id.to_edit_geofence

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(StartFlowMode::class.java)) {
          result.putParcelable("flow", this.flow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StartFlowMode::class.java)) {
          result.putSerializable("flow", this.flow as Serializable)
        } else {
          throw UnsupportedOperationException(StartFlowMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries the routine type, the routine name and the ids of its action devices to the offline
   * devices dialog.
   */
  private data class ActionRoutinesTabsFragmentToOfflineDevicesDialog(
    public val routineType: RoutinesType,
    public val routineName: String,
    public val actionDeviceIds: Array<String>
  ) : NavDirections {
    override val actionId: Int = R.id.action_routinesTabsFragment_to_offlineDevicesDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Same Parcelable-then-Serializable choice as for flow, with a failure for a type that is
        // neither, under the key "routineType".
        if (Parcelable::class.java.isAssignableFrom(RoutinesType::class.java)) {
          result.putParcelable("routineType", this.routineType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RoutinesType::class.java)) {
          result.putSerializable("routineType", this.routineType as Serializable)
        } else {
          throw UnsupportedOperationException(RoutinesType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The string and string array need no type check because Bundle stores them directly.
        result.putString("routineName", this.routineName)
        result.putStringArray("actionDeviceIds", this.actionDeviceIds)
        return result
      }
  }

  public companion object {
    public fun toModeDetails(flow: StartFlowMode): NavDirections = ToModeDetails(flow)

    public fun toEditSchedule(flow: StartFlowMode): NavDirections = ToEditSchedule(flow)

    public fun toEditGeofence(flow: StartFlowMode): NavDirections = ToEditGeofence(flow)

    /**
     * Action-only directions carry just the action id, and their arguments are an empty Bundle.
     */
    public fun actionRoutinesTabsFragmentToSelectAutomationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_routinesTabsFragment_to_selectAutomationsFragment)

    public fun actionRoutinesTabsFragmentToDeviceActionsTypeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_routinesTabsFragment_to_deviceActionsTypeFragment)

    public fun actionRoutinesTabsFragmentToOfflineDevicesDialog(
      routineType: RoutinesType,
      routineName: String,
      actionDeviceIds: Array<String>
    ): NavDirections = ActionRoutinesTabsFragmentToOfflineDevicesDialog(routineType, routineName,
        actionDeviceIds)
  }
}
