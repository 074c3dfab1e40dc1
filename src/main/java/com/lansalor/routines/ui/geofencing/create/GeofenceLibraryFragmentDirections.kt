/*
 * Supplies the NavDirections for the three navigations out of the geofence library screen. Each
 * companion factory returns a private data class that holds the destination action id and its
 * typed arguments. The arguments Bundle is rebuilt on every access. Each value is stored as
 * Parcelable or Serializable according to a runtime check on its declared class.
 * UnsupportedOperationException is thrown when that class implements neither interface.
 */
package com.lansalor.routines.ui.geofencing.create

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.ui.device.action.actiontype.ActionSettingsMode
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class GeofenceLibraryFragmentDirections private constructor() {
  /**
   * As a data class, two directions carrying equal geofences compare equal.
   */
  private data class ActionEditGeofence(
    val geofence: Geofence
  ) : NavDirections {
    override val actionId: Int = R.id.action_edit_geofence

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested first, so a class implementing both interfaces is stored as
        // Parcelable under "geofence", the name the destination reads.
        if (Parcelable::class.java.isAssignableFrom(Geofence::class.java)) {
          result.putParcelable("geofence", this.geofence as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Geofence::class.java)) {
          result.putSerializable("geofence", this.geofence as Serializable)
        } else {
          throw UnsupportedOperationException(Geofence::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries the event type to the edit-type destination under the key "geofenceEventType".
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
   * Carries two arguments, and both are written into the same Bundle in declaration order.
   */
  private data class AddAction(
    val actionSettingsMode: ActionSettingsMode,
    val action: Action?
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
          // The nullable cast keeps a null action as null, so addAction with no action stores null
          // under "action" instead of throwing.
          result.putParcelable("action", this.action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Action::class.java)) {
          result.putSerializable("action", this.action as Serializable?)
        } else {
          throw UnsupportedOperationException(Action::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Callers receive the NavDirections interface, which keeps the concrete data classes private.
     */
    fun actionEditGeofence(geofence: Geofence): NavDirections = ActionEditGeofence(geofence)

    fun actionEditType(geofenceEventType: GeofenceEventType): NavDirections =
        ActionEditType(geofenceEventType)

    fun addAction(actionSettingsMode: ActionSettingsMode, action: Action?): NavDirections =
        AddAction(actionSettingsMode, action)
  }
}
