/*
 * Holds the single required userLocationId navigation argument for address creation. It converts
 * that argument to and from a Bundle or a SavedStateHandle under the key "userLocationId". Both
 * readers throw IllegalArgumentException when the key is missing or its value is null, so every
 * instance built from them has a non-null id.
 */
package com.lansalor.settings.emergency.ui.setup.addresscreation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddressCreationFragmentArgs(
  val userLocationId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("userLocationId", this.userLocationId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("userLocationId", this.userLocationId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddressCreationFragmentArgs {
      // The class loader is set before any read, so the bundle unparcels its contents with this
      // class's loader.
      bundle.setClassLoader(AddressCreationFragmentArgs::class.java.classLoader)
      val __userLocationId : String?
      if (bundle.containsKey("userLocationId")) {
        __userLocationId = bundle.getString("userLocationId")
        // containsKey alone is not enough, because the key can be present with a null value, and
        // that case is rejected separately.
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      return AddressCreationFragmentArgs(__userLocationId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddressCreationFragmentArgs {
      val __userLocationId : String?
      if (savedStateHandle.contains("userLocationId")) {
        // Uses the same two-step check as fromBundle, here against the saved-state keys.
        __userLocationId = savedStateHandle["userLocationId"]
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      return AddressCreationFragmentArgs(__userLocationId)
    }
  }
}
