/*
 * Holds the single required navigation argument, the education type, and converts it to and from a
 * Bundle or SavedStateHandle under the key "type". Each conversion checks at runtime whether the
 * type class is Parcelable or Serializable and picks the matching storage call, throwing
 * UnsupportedOperationException otherwise. Reading fails with IllegalArgumentException when the
 * key is absent or holds null, so a built instance always has a non-null type.
 */
package com.lansalor.routines.ui.automations.education

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.ui.automations.education.model.AutomationEducationType
import java.io.Serializable

data class AutomationEducationFragmentArgs(
  val type: AutomationEducationType
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tried first; an enum class takes the Serializable branch because
    // java.lang.Enum implements Serializable.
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

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(AutomationEducationType::class.java)) {
      result.set("type", this.type as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AutomationEducationType::class.java)) {
      result.set("type", this.type as Serializable)
    } else {
      throw UnsupportedOperationException(AutomationEducationType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AutomationEducationFragmentArgs {
      // The class loader is set before reading so Parcelable or Serializable values can be
      // unmarshalled into the app's own classes.
      bundle.classLoader = AutomationEducationFragmentArgs::class.java.classLoader
      val __type : AutomationEducationType?
      if (bundle.containsKey("type")) {
        if (Parcelable::class.java.isAssignableFrom(AutomationEducationType::class.java) ||
            Serializable::class.java.isAssignableFrom(AutomationEducationType::class.java)) {
          // A value of another class under this key fails the cast with ClassCastException.
          __type = bundle.get("type") as AutomationEducationType?
        } else {
          throw UnsupportedOperationException(AutomationEducationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected separately from a missing key.
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Reached when the key is absent; the argument has no default, so there is nothing to fall
        // back on.
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      return AutomationEducationFragmentArgs(__type)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AutomationEducationFragmentArgs {
      val __type : AutomationEducationType?
      if (savedStateHandle.contains("type")) {
        if (Parcelable::class.java.isAssignableFrom(AutomationEducationType::class.java) ||
            Serializable::class.java.isAssignableFrom(AutomationEducationType::class.java)) {
          __type = savedStateHandle.get<AutomationEducationType?>("type")
        } else {
          throw UnsupportedOperationException(AutomationEducationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      return AutomationEducationFragmentArgs(__type)
    }
  }
}
