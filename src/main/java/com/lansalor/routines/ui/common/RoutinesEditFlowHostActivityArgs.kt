/*
 * Carries the single required flow argument of RoutinesEditFlowHostActivity and moves it to and
 * from a Bundle or a SavedStateHandle. Each direction checks at run time whether StartFlowMode is
 * Parcelable or Serializable and stores or reads it under the key "flow". If it is neither, it
 * throws UnsupportedOperationException. Both readers reject a missing or null value with
 * IllegalArgumentException, so a built instance always holds a flow.
 */
package com.lansalor.routines.ui.common

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

public data class RoutinesEditFlowHostActivityArgs(
  public val flow: StartFlowMode,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both is stored as a Parcelable.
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

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Uses the same type check as toBundle, and the value goes into the handle under the same key.
    if (Parcelable::class.java.isAssignableFrom(StartFlowMode::class.java)) {
      result.set("flow", this.flow as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(StartFlowMode::class.java)) {
      result.set("flow", this.flow as Serializable)
    } else {
      throw UnsupportedOperationException(StartFlowMode::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RoutinesEditFlowHostActivityArgs {
      // Uses this class's loader so the stored StartFlowMode class can be resolved when the bundle
      // is read.
      bundle.classLoader = RoutinesEditFlowHostActivityArgs::class.java.classLoader
      val __flow : StartFlowMode?
      if (bundle.containsKey("flow")) {
        if (Parcelable::class.java.isAssignableFrom(StartFlowMode::class.java) ||
            Serializable::class.java.isAssignableFrom(StartFlowMode::class.java)) {
          // bundle.get returns either kind of stored value, and the cast then yields a
          // StartFlowMode or null.
          __flow = bundle.get("flow") as StartFlowMode?
        } else {
          throw UnsupportedOperationException(StartFlowMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key with a null value is rejected just like a missing key, but with its own
        // message.
        if (__flow == null) {
          throw IllegalArgumentException("Argument \"flow\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"flow\" is missing and does not have an android:defaultValue")
      }
      return RoutinesEditFlowHostActivityArgs(__flow)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        RoutinesEditFlowHostActivityArgs {
      // Mirrors fromBundle but reads from the handle, with no class loader step.
      val __flow : StartFlowMode?
      if (savedStateHandle.contains("flow")) {
        if (Parcelable::class.java.isAssignableFrom(StartFlowMode::class.java) ||
            Serializable::class.java.isAssignableFrom(StartFlowMode::class.java)) {
          __flow = savedStateHandle.get<StartFlowMode?>("flow")
        } else {
          throw UnsupportedOperationException(StartFlowMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__flow == null) {
          throw IllegalArgumentException("Argument \"flow\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"flow\" is missing and does not have an android:defaultValue")
      }
      return RoutinesEditFlowHostActivityArgs(__flow)
    }
  }
}
