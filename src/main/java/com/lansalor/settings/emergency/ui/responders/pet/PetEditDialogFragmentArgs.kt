/*
 * Carries the optional pet argument for the pet edit dialog into and out of a Bundle or a
 * SavedStateHandle under the key "pet". Each direction checks at runtime whether UiPet is
 * Parcelable or Serializable and stores or reads it that way. It throws
 * UnsupportedOperationException if UiPet is neither. On reading, the key must be present, even
 * though its value may be null.
 */
package com.lansalor.settings.emergency.ui.responders.pet

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.settings.emergency.ui.responders.UiPet
import java.io.Serializable

/**
 * Generated public API
 */
data class PetEditDialogFragmentArgs(
  val pet: UiPet?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The Parcelable check comes first, so a type that implements both is stored as Parcelable; a
    // null pet is stored as a null value under the key.
    if (Parcelable::class.java.isAssignableFrom(UiPet::class.java)) {
      result.putParcelable("pet", this.pet as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UiPet::class.java)) {
      result.putSerializable("pet", this.pet as Serializable?)
    } else {
      throw UnsupportedOperationException(UiPet::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(UiPet::class.java)) {
      result.set("pet", this.pet as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UiPet::class.java)) {
      result.set("pet", this.pet as Serializable?)
    } else {
      throw UnsupportedOperationException(UiPet::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PetEditDialogFragmentArgs {
      // Uses the class loader of this class so the Bundle can resolve UiPet when unmarshalling it.
      bundle.setClassLoader(PetEditDialogFragmentArgs::class.java.classLoader)
      val __pet : UiPet?
      if (bundle.containsKey("pet")) {
        if (Parcelable::class.java.isAssignableFrom(UiPet::class.java) ||
            Serializable::class.java.isAssignableFrom(UiPet::class.java)) {
          // A present key holding null yields a null pet, which is the creation case; only a
          // missing key is an error.
          __pet = bundle.get("pet") as UiPet?
        } else {
          throw UnsupportedOperationException(UiPet::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // Callers must always include the pet entry, passing null for a new pet.
        throw IllegalArgumentException("Required argument \"pet\" is missing and does not have an android:defaultValue")
      }
      return PetEditDialogFragmentArgs(__pet)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PetEditDialogFragmentArgs {
      val __pet : UiPet?
      if (savedStateHandle.contains("pet")) {
        if (Parcelable::class.java.isAssignableFrom(UiPet::class.java) ||
            Serializable::class.java.isAssignableFrom(UiPet::class.java)) {
          // Reads back whatever toSavedStateHandle stored, including null.
          __pet = savedStateHandle["pet"]
        } else {
          throw UnsupportedOperationException(UiPet::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pet\" is missing and does not have an android:defaultValue")
      }
      return PetEditDialogFragmentArgs(__pet)
    }
  }
}
