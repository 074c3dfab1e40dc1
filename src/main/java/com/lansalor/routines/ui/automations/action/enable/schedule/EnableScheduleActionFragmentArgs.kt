/*
 * Carries the two navigation arguments of the schedule enable screen and converts them to and from
 * a Bundle or a SavedStateHandle under the keys "scheduleId" and "enabled". scheduleId is required
 * and must not be null, while enabled is optional and defaults to null. Every write and read
 * checks at runtime whether each argument type is Parcelable or Serializable and uses the matching
 * form. For scheduleId, a type that is neither throws UnsupportedOperationException. Writers and
 * readers use the same keys.
 */
package com.lansalor.routines.ui.automations.action.enable.schedule

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.ui.automations.action.enable.CurrentEnabledState
import java.io.Serializable

data class EnableScheduleActionFragmentArgs(
  val scheduleId: ScheduleId,
  val enabled: CurrentEnabledState? = null
) : NavArgs {
  /**
   * The casts below are unchecked statically; each one is reached only after the matching
   * isAssignableFrom check succeeds.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ScheduleId::class.java)) {
      result.putParcelable("scheduleId", this.scheduleId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ScheduleId::class.java)) {
      result.putSerializable("scheduleId", this.scheduleId as Serializable)
    } else {
      throw UnsupportedOperationException(ScheduleId::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Unlike scheduleId, there is no else branch. A null enabled is still written under its key,
    // but if the type implements neither interface the key is left out, which fromBundle reads
    // back as null.
    if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
      result.putParcelable("enabled", this.enabled as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
      result.putSerializable("enabled", this.enabled as Serializable?)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // Uses the same keys and type order as toBundle, so fromSavedStateHandle reads back what is
    // written here.
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ScheduleId::class.java)) {
      result.set("scheduleId", this.scheduleId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ScheduleId::class.java)) {
      result.set("scheduleId", this.scheduleId as Serializable)
    } else {
      throw UnsupportedOperationException(ScheduleId::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
      result.set("enabled", this.enabled as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
      result.set("enabled", this.enabled as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EnableScheduleActionFragmentArgs {
      // Sets the class loader so that custom Parcelable argument types can be unmarshalled from
      // the bundle.
      bundle.classLoader = EnableScheduleActionFragmentArgs::class.java.classLoader
      val __scheduleId : ScheduleId?
      if (bundle.containsKey("scheduleId")) {
        if (Parcelable::class.java.isAssignableFrom(ScheduleId::class.java) ||
            Serializable::class.java.isAssignableFrom(ScheduleId::class.java)) {
          // The untyped get result is cast to ScheduleId?, so a value of another type stored under
          // this key throws ClassCastException.
          __scheduleId = bundle.get("scheduleId") as ScheduleId?
        } else {
          throw UnsupportedOperationException(ScheduleId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key with a null value fails here, separately from a missing key, which fails
        // below.
        if (__scheduleId == null) {
          throw IllegalArgumentException("Argument \"scheduleId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"scheduleId\" is missing and does not have an android:defaultValue")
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
        // An absent enabled key gives null, the same as the constructor default.
        __enabled = null
      }
      return EnableScheduleActionFragmentArgs(__scheduleId, __enabled)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EnableScheduleActionFragmentArgs {
      // Applies the same presence and null rules as fromBundle, without the class loader step.
      val __scheduleId : ScheduleId?
      if (savedStateHandle.contains("scheduleId")) {
        if (Parcelable::class.java.isAssignableFrom(ScheduleId::class.java) ||
            Serializable::class.java.isAssignableFrom(ScheduleId::class.java)) {
          __scheduleId = savedStateHandle.get<ScheduleId?>("scheduleId")
        } else {
          throw UnsupportedOperationException(ScheduleId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // As in fromBundle, a stored null scheduleId is rejected even though the key exists.
        if (__scheduleId == null) {
          throw IllegalArgumentException("Argument \"scheduleId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"scheduleId\" is missing and does not have an android:defaultValue")
      }
      val __enabled : CurrentEnabledState?
      if (savedStateHandle.contains("enabled")) {
        if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java) ||
            Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
          __enabled = savedStateHandle.get<CurrentEnabledState?>("enabled")
        } else {
          throw UnsupportedOperationException(CurrentEnabledState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __enabled = null
      }
      return EnableScheduleActionFragmentArgs(__scheduleId, __enabled)
    }
  }
}
