/*
 * Holds the single required navigation argument sourceAddAction for the select automations screen.
 * It converts that argument to and from a Bundle and a SavedStateHandle, always under the key
 * "sourceAddAction". Writing picks Parcelable before Serializable by checking the
 * SourceAddingAction class itself, and throws UnsupportedOperationException if the class is
 * neither. Reading throws IllegalArgumentException when the key is absent or holds null.
 * SelectAutomationsFragment obtains an instance through navArgs.
 */
package com.lansalor.routines.ui.automations.action.selectautomation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

public data class SelectAutomationsFragmentArgs(
  public val sourceAddAction: SourceAddingAction,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the declared class, not the value, so every instance takes the same branch.
    // An enum type passes the Serializable check.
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

  /**
   * Uses the same type checks and key as toBundle, but stores the value in a SavedStateHandle.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
      result.set("sourceAddAction", this.sourceAddAction as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
      result.set("sourceAddAction", this.sourceAddAction as Serializable)
    } else {
      throw UnsupportedOperationException(SourceAddingAction::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SelectAutomationsFragmentArgs {
      // The class loader is set before reading so that app-defined Parcelable classes can be
      // restored from the bundle.
      bundle.setClassLoader(SelectAutomationsFragmentArgs::class.java.classLoader)
      val __sourceAddAction : SourceAddingAction?
      if (bundle.containsKey("sourceAddAction")) {
        if (Parcelable::class.java.isAssignableFrom(SourceAddingAction::class.java) ||
            Serializable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
          // The cast throws ClassCastException if something other than a SourceAddingAction was
          // stored under the key.
          __sourceAddAction = bundle.get("sourceAddAction") as SourceAddingAction?
          if (__sourceAddAction == null) {
            throw IllegalArgumentException("Argument \"sourceAddAction\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(SourceAddingAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // There is no fallback value, so callers must always supply sourceAddAction.
        throw IllegalArgumentException("Required argument \"sourceAddAction\" is missing and does not have an android:defaultValue")
      }
      return SelectAutomationsFragmentArgs(__sourceAddAction)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SelectAutomationsFragmentArgs {
      val __sourceAddAction : SourceAddingAction?
      if (savedStateHandle.contains("sourceAddAction")) {
        if (Parcelable::class.java.isAssignableFrom(SourceAddingAction::class.java) ||
            Serializable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
          // The generic get is unchecked, so a value of the wrong type is not caught here.
          __sourceAddAction = savedStateHandle.get<SourceAddingAction?>("sourceAddAction")
          if (__sourceAddAction == null) {
            throw IllegalArgumentException("Argument \"sourceAddAction\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(SourceAddingAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sourceAddAction\" is missing and does not have an android:defaultValue")
      }
      // Reaching this point means the value was present and non-null.
      return SelectAutomationsFragmentArgs(__sourceAddAction)
    }
  }
}
