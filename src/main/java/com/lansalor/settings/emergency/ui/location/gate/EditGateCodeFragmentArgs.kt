/*
 * Holds the edit-gate-code screen's two required string arguments, gateCode and locationId. It
 * converts them to and from a Bundle or a SavedStateHandle. Both directions use the literal keys
 * "gateCode" and "locationId", so the to- and from- methods must stay in step. Neither argument
 * has a default: the from- methods throw IllegalArgumentException when a key is absent or maps to
 * null.
 */
package com.lansalor.settings.emergency.ui.location.gate

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Being a data class, equal argument values give equal instances.
 */
data class EditGateCodeFragmentArgs(
  val gateCode: String,
  val locationId: String
) : NavArgs {
  /**
   * Returns a new Bundle each call; fromBundle reverses it.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("gateCode", this.gateCode)
    result.putString("locationId", this.locationId)
    return result
  }

  /**
   * Returns a new SavedStateHandle with the same two keys; fromSavedStateHandle reverses it.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("gateCode", this.gateCode)
    result.set("locationId", this.locationId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditGateCodeFragmentArgs {
      // Sets this class's loader on the bundle before any values are read from it.
      bundle.setClassLoader(EditGateCodeFragmentArgs::class.java.classLoader)
      val __gateCode : String?
      if (bundle.containsKey("gateCode")) {
        __gateCode = bundle.getString("gateCode")
        if (__gateCode == null) {
          throw IllegalArgumentException("Argument \"gateCode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"gateCode\" is missing and does not have an android:defaultValue")
      }
      val __locationId : String?
      if (bundle.containsKey("locationId")) {
        __locationId = bundle.getString("locationId")
        if (__locationId == null) {
          throw IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
      }
      // Both locals are non-null here, because every null path above throws.
      return EditGateCodeFragmentArgs(__gateCode, __locationId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditGateCodeFragmentArgs {
      val __gateCode : String?
      if (savedStateHandle.contains("gateCode")) {
        // The stored value is read with the String? type of the local, so the read is cast to that
        // type.
        __gateCode = savedStateHandle["gateCode"]
        if (__gateCode == null) {
          throw IllegalArgumentException("Argument \"gateCode\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"gateCode\" is missing and does not have an android:defaultValue")
      }
      val __locationId : String?
      if (savedStateHandle.contains("locationId")) {
        __locationId = savedStateHandle["locationId"]
        if (__locationId == null) {
          throw IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
      }
      // Same checks and order as fromBundle: gateCode is checked first, so it is reported even
      // when both arguments are bad.
      return EditGateCodeFragmentArgs(__gateCode, __locationId)
    }
  }
}
