/*
 * Holds the four navigation arguments for the phone verification screen and converts them to and
 * from a Bundle or a SavedStateHandle under the same string keys. The to methods write all four
 * values. The from methods read them back, throwing IllegalArgumentException when any of the three
 * string keys is absent or holds null, and falling back to false for showOnlyPhoneSetup when its
 * key is absent. The keys must stay identical in both directions and in
 * PhoneVerificationFragmentDirections, which writes the same four keys for the action into this
 * screen.
 */
package com.lansalor.settings.emergency.ui.setup.phonevalidation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Only showOnlyPhoneSetup has a default, so it is the only argument a reader tolerates as missing.
 */
public data class PhoneVerificationFragmentArgs(
  public val userLocationId: String,
  public val contactId: String,
  public val phoneNumber: String,
  public val showOnlyPhoneSetup: Boolean = false,
) : NavArgs {
  /**
   * Every field is written, including showOnlyPhoneSetup when it is false, so fromBundle on the
   * result rebuilds an equal instance.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("userLocationId", this.userLocationId)
    result.putString("contactId", this.contactId)
    result.putString("phoneNumber", this.phoneNumber)
    result.putBoolean("showOnlyPhoneSetup", this.showOnlyPhoneSetup)
    return result
  }

  /**
   * Uses the same keys as toBundle, so fromSavedStateHandle can read back what this writes.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["userLocationId"] = this.userLocationId
    result["contactId"] = this.contactId
    result["phoneNumber"] = this.phoneNumber
    result["showOnlyPhoneSetup"] = this.showOnlyPhoneSetup
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PhoneVerificationFragmentArgs {
      bundle.classLoader = PhoneVerificationFragmentArgs::class.java.classLoader
      // A missing key and a key present with a null value are told apart here, and both throw,
      // each with its own message.
      val __userLocationId : String?
      if (bundle.containsKey("userLocationId")) {
        __userLocationId = bundle.getString("userLocationId")
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      val __contactId : String?
      if (bundle.containsKey("contactId")) {
        __contactId = bundle.getString("contactId")
        if (__contactId == null) {
          throw IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"contactId\" is missing and does not have an android:defaultValue")
      }
      val __phoneNumber : String?
      if (bundle.containsKey("phoneNumber")) {
        __phoneNumber = bundle.getString("phoneNumber")
        if (__phoneNumber == null) {
          throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      // An absent key yields false; for example, a bundle holding only the three strings produces
      // showOnlyPhoneSetup = false.
      val __showOnlyPhoneSetup : Boolean
      if (bundle.containsKey("showOnlyPhoneSetup")) {
        __showOnlyPhoneSetup = bundle.getBoolean("showOnlyPhoneSetup")
      } else {
        __showOnlyPhoneSetup = false
      }
      return PhoneVerificationFragmentArgs(__userLocationId, __contactId, __phoneNumber,
          __showOnlyPhoneSetup)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PhoneVerificationFragmentArgs {
      // Mirrors fromBundle key for key, but reads through the handle's typed get instead of Bundle
      // getters.
      val __userLocationId : String?
      if (savedStateHandle.contains("userLocationId")) {
        __userLocationId = savedStateHandle["userLocationId"]
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      val __contactId : String?
      if (savedStateHandle.contains("contactId")) {
        __contactId = savedStateHandle["contactId"]
        if (__contactId == null) {
          throw IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"contactId\" is missing and does not have an android:defaultValue")
      }
      val __phoneNumber : String?
      if (savedStateHandle.contains("phoneNumber")) {
        __phoneNumber = savedStateHandle["phoneNumber"]
        if (__phoneNumber == null) {
          throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      // Nullable here, unlike in fromBundle, because a handle can store null under a key while
      // Bundle.getBoolean never returns null; a present null therefore throws instead of
      // defaulting.
      val __showOnlyPhoneSetup : Boolean?
      if (savedStateHandle.contains("showOnlyPhoneSetup")) {
        __showOnlyPhoneSetup = savedStateHandle["showOnlyPhoneSetup"]
        if (__showOnlyPhoneSetup == null) {
          throw IllegalArgumentException("Argument \"showOnlyPhoneSetup\" of type boolean does not support null values")
        }
      } else {
        // Same default as the constructor and fromBundle, so all three paths agree when the flag
        // was never set.
        __showOnlyPhoneSetup = false
      }
      return PhoneVerificationFragmentArgs(__userLocationId, __contactId, __phoneNumber,
          __showOnlyPhoneSetup)
    }
  }
}
