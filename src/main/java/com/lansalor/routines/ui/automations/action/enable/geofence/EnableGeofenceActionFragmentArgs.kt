/*
 * Carries the arguments of the geofence enable screen: a required geofence id and an optional
 * current enabled state. It writes them into a Bundle or SavedStateHandle and reads them back
 * under the fixed keys "geofenceId" and "enabled", so the writer and the reader must agree on
 * those keys. Each path checks the declared class at runtime to choose between Parcelable and
 * Serializable storage.
 */
package com.lansalor.routines.ui.automations.action.enable.geofence

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.ui.automations.action.enable.CurrentEnabledState

import java.io.Serializable

public data class EnableGeofenceActionFragmentArgs(
  public val geofenceId: GeofenceId,
  public val enabled: CurrentEnabledState? = null,
) : NavArgs {
  /**
   * If the geofenceId type is neither Parcelable nor Serializable, this throws
   * UnsupportedOperationException. The same case for enabled just leaves its key unset. A null
   * enabled is stored as a null value under its key.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(GeofenceId::class.java)) {
      result.putParcelable("geofenceId", this.geofenceId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GeofenceId::class.java)) {
      result.putSerializable("geofenceId", this.geofenceId as Serializable)
    } else {
      throw UnsupportedOperationException(GeofenceId::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
      result.putParcelable("enabled", this.enabled as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
      result.putSerializable("enabled", this.enabled as Serializable?)
    }
    return result
  }

  /**
   * Mirrors toBundle with the same keys and the same type checks, so a handle built here can be
   * read by fromSavedStateHandle.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(GeofenceId::class.java)) {
      result.set("geofenceId", this.geofenceId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GeofenceId::class.java)) {
      result.set("geofenceId", this.geofenceId as Serializable)
    } else {
      throw UnsupportedOperationException(GeofenceId::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
      result.set("enabled", this.enabled as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
      result.set("enabled", this.enabled as Serializable?)
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): EnableGeofenceActionFragmentArgs {
      // The class loader is set before any read so that custom Parcelable or Serializable classes
      // held in the bundle can be resolved when it is unpacked.
      bundle.setClassLoader(EnableGeofenceActionFragmentArgs::class.java.classLoader)
      val __geofenceId : GeofenceId
      // A missing key and a key holding null both throw IllegalArgumentException, so callers must
      // always supply a non-null geofence id.
      if (bundle.containsKey("geofenceId")) {
        if (Parcelable::class.java.isAssignableFrom(GeofenceId::class.java) ||
            Serializable::class.java.isAssignableFrom(GeofenceId::class.java)) {
          // The stored value is cast to GeofenceId?, so a value of another type fails with
          // ClassCastException rather than reaching the null check.
          __geofenceId = bundle.get("geofenceId") as GeofenceId?
              ?: throw IllegalArgumentException("Argument \"geofenceId\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(GeofenceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"geofenceId\" is missing and does not have an android:defaultValue")
      }
      val __enabled : CurrentEnabledState?
      if (bundle.containsKey("enabled")) {
        if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java) ||
            Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          __enabled = bundle.get("enabled") as CurrentEnabledState?
        } else {
          throw UnsupportedOperationException(CurrentEnabledState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __enabled = null
      }
      return EnableGeofenceActionFragmentArgs(__geofenceId, __enabled)
    }

    /**
     * Follows the same rules as fromBundle: geofenceId must be present and non-null, and a missing
     * enabled becomes null. No class loader step is taken here.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        EnableGeofenceActionFragmentArgs {
      val __geofenceId : GeofenceId
      if (savedStateHandle.contains("geofenceId")) {
        if (Parcelable::class.java.isAssignableFrom(GeofenceId::class.java) ||
            Serializable::class.java.isAssignableFrom(GeofenceId::class.java)) {
          __geofenceId = savedStateHandle.get<GeofenceId>("geofenceId")
              ?: throw IllegalArgumentException("Argument \"geofenceId\" is marked as non-null but was passed a null value")
        } else {
          throw UnsupportedOperationException(GeofenceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"geofenceId\" is missing and does not have an android:defaultValue")
      }
      val __enabled : CurrentEnabledState?
      if (savedStateHandle.contains("enabled")) {
        if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java) ||
            Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          __enabled = savedStateHandle["enabled"]
        } else {
          throw UnsupportedOperationException(CurrentEnabledState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __enabled = null
      }
      return EnableGeofenceActionFragmentArgs(__geofenceId, __enabled)
    }
  }
}
