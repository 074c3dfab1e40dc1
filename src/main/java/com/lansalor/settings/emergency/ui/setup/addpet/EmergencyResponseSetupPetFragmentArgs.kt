/*
 * Holds the navigation arguments for the pet setup screen: a required location id and an optional
 * array of pets already added. The arguments convert to and from a Bundle or a SavedStateHandle
 * under the same two keys. When reading, both keys must be present; only addedPets may map to
 * null.
 */
package com.lansalor.settings.emergency.ui.setup.addpet

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.settings.emergency.ui.responders.UiPet

/**
 * Because addedPets is an array, the data class equals and hashCode compare it by reference, not
 * by its elements.
 */
data class EmergencyResponseSetupPetFragmentArgs(
  val userLocationId: String,
  val addedPets: Array<UiPet>?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("userLocationId", this.userLocationId)
    // A null array is still stored under the key, so fromBundle later finds the key and yields
    // null rather than throwing.
    result.putParcelableArray("addedPets", this.addedPets)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("userLocationId", this.userLocationId)
    result.set("addedPets", this.addedPets)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EmergencyResponseSetupPetFragmentArgs {
      // The class loader lets the Bundle unparcel UiPet elements.
      bundle.classLoader = EmergencyResponseSetupPetFragmentArgs::class.java.classLoader
      val __userLocationId : String?
      if (bundle.containsKey("userLocationId")) {
        __userLocationId = bundle.getString("userLocationId")
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      val __addedPets : Array<UiPet>?
      if (bundle.containsKey("addedPets")) {
        val array = bundle.getParcelableArray("addedPets")
        if (array != null) {
          // Each Parcelable is cast to UiPet, which throws ClassCastException on any other type,
          // and the results are copied into a new Array<UiPet>.
          __addedPets = array.map { it as UiPet }.toTypedArray()
        } else {
          __addedPets = null
        }
      } else {
        throw IllegalArgumentException("Required argument \"addedPets\" is missing and does not have an android:defaultValue")
      }
      return EmergencyResponseSetupPetFragmentArgs(__userLocationId, __addedPets)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        EmergencyResponseSetupPetFragmentArgs {
      val __userLocationId : String?
      if (savedStateHandle.contains("userLocationId")) {
        __userLocationId = savedStateHandle["userLocationId"]
        if (__userLocationId == null) {
          throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
      }
      val __addedPets : Array<UiPet>?
      if (savedStateHandle.contains("addedPets")) {
        // Follows the same rules as fromBundle, without the class loader step; the stored array is
        // read back as Array<Parcelable>.
        val array = savedStateHandle.get<Array<Parcelable>?>("addedPets")
        if (array != null) {
          __addedPets = array.map {
            it as UiPet
          }.toTypedArray()
        } else {
          __addedPets = null
        }
      } else {
        throw IllegalArgumentException("Required argument \"addedPets\" is missing and does not have an android:defaultValue")
      }
      return EmergencyResponseSetupPetFragmentArgs(__userLocationId, __addedPets)
    }
  }
}
