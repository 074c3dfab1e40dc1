/*
 * Carries the single required userLocationId argument and converts it to and from a Bundle or a
 * SavedStateHandle. Both read paths throw IllegalArgumentException when the key is absent or holds
 * null, so a constructed instance always has a non-null id.
 */
package com.lansalor.settings.emergency.ui.setup.provideinfoinenglish

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class ProvideInfoInEnglishDialogFragmentArgs(
  val userLocationId: String
) : NavArgs {
  /**
   * Writes under the same key that fromBundle reads, so the two round-trip.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("userLocationId", this.userLocationId)
    return result
  }

  /**
   * Mirrors toBundle for saved state, using the same key.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("userLocationId", this.userLocationId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProvideInfoInEnglishDialogFragmentArgs {
      // Sets the loader from this class before reading, so stored values are unmarshalled with the
      // app's classes.
      bundle.setClassLoader(ProvideInfoInEnglishDialogFragmentArgs::class.java.classLoader)
      val __userLocationId : String?
      if (bundle.containsKey("userLocationId")) {
        __userLocationId = bundle.getString("userLocationId")
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      return ProvideInfoInEnglishDialogFragmentArgs(__userLocationId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ProvideInfoInEnglishDialogFragmentArgs {
      val __userLocationId : String?
      if (savedStateHandle.contains("userLocationId")) {
        __userLocationId = savedStateHandle["userLocationId"]
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      return ProvideInfoInEnglishDialogFragmentArgs(__userLocationId)
    }
  }
}
