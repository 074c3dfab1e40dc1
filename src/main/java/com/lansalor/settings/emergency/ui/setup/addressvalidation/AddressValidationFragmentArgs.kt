/*
 * Holds the single required navigation argument userLocationId and converts it to and from a
 * Bundle or a SavedStateHandle under the same key. Both factory methods reject a missing key and a
 * null value with IllegalArgumentException, so any instance they return carries a non-null id.
 */
package com.lansalor.settings.emergency.ui.setup.addressvalidation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddressValidationFragmentArgs(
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
    fun fromBundle(bundle: Bundle): AddressValidationFragmentArgs {
      // Sets the class loader before any read so the bundle unparcels its contents with this
      // class's loader.
      bundle.setClassLoader(AddressValidationFragmentArgs::class.java.classLoader)
      val __userLocationId : String?
      if (bundle.containsKey("userLocationId")) {
        // getString returns null both for an absent key and for a stored null, so containsKey is
        // checked first to tell the two failures apart.
        __userLocationId = bundle.getString("userLocationId")
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      return AddressValidationFragmentArgs(__userLocationId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddressValidationFragmentArgs {
      val __userLocationId : String?
      if (savedStateHandle.contains("userLocationId")) {
        __userLocationId = savedStateHandle["userLocationId"]
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      return AddressValidationFragmentArgs(__userLocationId)
    }
  }
}
