/*
 * Holds the arguments for the enter-phone-number screen and converts them to and from a Bundle or
 * a SavedStateHandle under two keys, "userLocationId" and "showOnlyPhoneSetup". Both readers apply
 * the same rules. A missing or null userLocationId throws IllegalArgumentException, and a missing
 * showOnlyPhoneSetup becomes false.
 */
package com.lansalor.settings.emergency.ui.setup.enterphone

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EnterPhoneNumberFragmentArgs(
  val userLocationId: String,
  val showOnlyPhoneSetup: Boolean = false
) : NavArgs {
  /**
   * Writes both keys every time, so fromBundle(args.toBundle()) returns an object equal to args.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("userLocationId", this.userLocationId)
    result.putBoolean("showOnlyPhoneSetup", this.showOnlyPhoneSetup)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("userLocationId", this.userLocationId)
    result.set("showOnlyPhoneSetup", this.showOnlyPhoneSetup)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EnterPhoneNumberFragmentArgs {
      // Sets this class's loader on the bundle before any value is read from it.
      bundle.setClassLoader(EnterPhoneNumberFragmentArgs::class.java.classLoader)
      val __userLocationId : String?
      if (bundle.containsKey("userLocationId")) {
        __userLocationId = bundle.getString("userLocationId")
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      // Not nullable because Bundle.getBoolean returns a primitive, so this path needs no null
      // check.
      val __showOnlyPhoneSetup : Boolean
      if (bundle.containsKey("showOnlyPhoneSetup")) {
        __showOnlyPhoneSetup = bundle.getBoolean("showOnlyPhoneSetup")
      } else {
        // Same default as the constructor, so an omitted flag means the full setup flow.
        __showOnlyPhoneSetup = false
      }
      return EnterPhoneNumberFragmentArgs(__userLocationId, __showOnlyPhoneSetup)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EnterPhoneNumberFragmentArgs {
      val __userLocationId : String?
      if (savedStateHandle.contains("userLocationId")) {
        __userLocationId = savedStateHandle["userLocationId"]
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      // Nullable because a SavedStateHandle can hold an explicit null under the key. Only an
      // absent key falls back to false; a stored null throws instead.
      val __showOnlyPhoneSetup : Boolean?
      if (savedStateHandle.contains("showOnlyPhoneSetup")) {
        __showOnlyPhoneSetup = savedStateHandle["showOnlyPhoneSetup"]
        if (__showOnlyPhoneSetup == null) {
          throw IllegalArgumentException("Argument \"showOnlyPhoneSetup\" of type boolean does not support null values")
        }
      } else {
        __showOnlyPhoneSetup = false
      }
      return EnterPhoneNumberFragmentArgs(__userLocationId, __showOnlyPhoneSetup)
    }
  }
}
