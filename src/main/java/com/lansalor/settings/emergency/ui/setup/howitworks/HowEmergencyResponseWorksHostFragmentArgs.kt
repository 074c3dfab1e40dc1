/*
 * Converts the single required navigation argument, userLocationId, to and from a Bundle or a
 * SavedStateHandle. toBundle and toSavedStateHandle write it under the key "userLocationId", and
 * fromBundle and fromSavedStateHandle read that same key back. The key string must therefore match
 * in all four places.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class HowEmergencyResponseWorksHostFragmentArgs(
  val userLocationId: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("userLocationId", this.userLocationId)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("userLocationId", this.userLocationId)
    return result
  }

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): HowEmergencyResponseWorksHostFragmentArgs {
      // The class loader is set before any read so that any unparcelling of this bundle uses this
      // class's loader.
      bundle.classLoader = HowEmergencyResponseWorksHostFragmentArgs::class.java.classLoader
      val __userLocationId : String?
      if (bundle.containsKey("userLocationId")) {
        __userLocationId = bundle.getString("userLocationId")
        // getString also returns null when the key holds a non-String value, so a wrong type is
        // rejected here just like an explicit null.
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      return HowEmergencyResponseWorksHostFragmentArgs(__userLocationId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): HowEmergencyResponseWorksHostFragmentArgs {
      val __userLocationId : String?
      if (savedStateHandle.contains("userLocationId")) {
        __userLocationId = savedStateHandle["userLocationId"]
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      return HowEmergencyResponseWorksHostFragmentArgs(__userLocationId)
    }
  }
}
