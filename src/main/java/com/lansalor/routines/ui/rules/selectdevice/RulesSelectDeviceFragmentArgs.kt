/*
 * Holds the single required modeType navigation argument for the device-picking screen and
 * converts it to and from a Bundle or SavedStateHandle under the key "modeType". Each conversion
 * checks at run time whether ModeType is Parcelable or Serializable, preferring Parcelable, and
 * throws UnsupportedOperationException if it is neither. Both readers reject a missing key or a
 * null value with IllegalArgumentException, so an instance they build always holds a non-null mode
 * type.
 */
package com.lansalor.routines.ui.rules.selectdevice

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.RestrictTo
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.modes.ModeType
import java.io.Serializable

data class RulesSelectDeviceFragmentArgs(
  val modeType: ModeType
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The Parcelable check comes first, so a type that is both kinds is stored with putParcelable;
    // toSavedStateHandle uses the same order.
    if (Parcelable::class.java.isAssignableFrom(ModeType::class.java)) {
      result.putParcelable("modeType", this.modeType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
      result.putSerializable("modeType", this.modeType as Serializable)
    } else {
      throw UnsupportedOperationException(ModeType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ModeType::class.java)) {
      result.set("modeType", this.modeType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
      result.set("modeType", this.modeType as Serializable)
    } else {
      throw UnsupportedOperationException(ModeType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun fromBundle(bundle: Bundle): RulesSelectDeviceFragmentArgs {
      // Points the bundle at this class's loader before any read, so the stored value's class can
      // be resolved when the bundle is unparcelled.
      bundle.classLoader = RulesSelectDeviceFragmentArgs::class.java.classLoader
      val __modeType : ModeType?
      if (bundle.containsKey("modeType")) {
        if (Parcelable::class.java.isAssignableFrom(ModeType::class.java) ||
            Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
          // Both storage kinds are read back with the same untyped get and cast, so either branch
          // of toBundle round-trips; a value of another type under this key fails the cast with
          // ClassCastException.
          __modeType = bundle.get("modeType") as ModeType?
        } else {
          throw UnsupportedOperationException(ModeType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null gets its own error, distinct from the missing-key
        // error below.
        if (__modeType == null) {
          throw IllegalArgumentException("Argument \"modeType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"modeType\" is missing and does not have an android:defaultValue")
      }
      return RulesSelectDeviceFragmentArgs(__modeType)
    }

    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RulesSelectDeviceFragmentArgs {
      val __modeType : ModeType?
      if (savedStateHandle.contains("modeType")) {
        if (Parcelable::class.java.isAssignableFrom(ModeType::class.java) ||
            Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
          __modeType = savedStateHandle.get<ModeType?>("modeType")
        } else {
          throw UnsupportedOperationException(ModeType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__modeType == null) {
          throw IllegalArgumentException("Argument \"modeType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"modeType\" is missing and does not have an android:defaultValue")
      }
      return RulesSelectDeviceFragmentArgs(__modeType)
    }
  }
}
