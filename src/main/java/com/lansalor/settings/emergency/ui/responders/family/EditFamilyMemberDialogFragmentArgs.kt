/*
 * Carries the nullable familyMember navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key familyMember. When writing, it picks Parcelable or Serializable
 * storage by checking UiFamilyMember's class at runtime. When reading, it requires the key to be
 * present but accepts a null value.
 */
package com.lansalor.settings.emergency.ui.responders.family

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.settings.emergency.ui.responders.UiFamilyMember
import java.io.Serializable

data class EditFamilyMemberDialogFragmentArgs(
  val familyMember: UiFamilyMember?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as
    // Parcelable. A null member is still written under the key. A type that implements neither
    // raises UnsupportedOperationException.
    if (Parcelable::class.java.isAssignableFrom(UiFamilyMember::class.java)) {
      result.putParcelable("familyMember", this.familyMember as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UiFamilyMember::class.java)) {
      result.putSerializable("familyMember", this.familyMember as Serializable?)
    } else {
      throw UnsupportedOperationException(UiFamilyMember::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Uses the same type check as toBundle, writing into a fresh handle.
    if (Parcelable::class.java.isAssignableFrom(UiFamilyMember::class.java)) {
      result.set("familyMember", this.familyMember as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UiFamilyMember::class.java)) {
      result.set("familyMember", this.familyMember as Serializable?)
    } else {
      throw UnsupportedOperationException(UiFamilyMember::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditFamilyMemberDialogFragmentArgs {
      // Sets the class loader so that the member's class can be resolved when the bundle is
      // unmarshalled.
      bundle.setClassLoader(EditFamilyMemberDialogFragmentArgs::class.java.classLoader)
      val __familyMember : UiFamilyMember?
      if (bundle.containsKey("familyMember")) {
        if (Parcelable::class.java.isAssignableFrom(UiFamilyMember::class.java) ||
            Serializable::class.java.isAssignableFrom(UiFamilyMember::class.java)) {
          __familyMember = bundle.get("familyMember") as UiFamilyMember?
        } else {
          throw UnsupportedOperationException(UiFamilyMember::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"familyMember\" is missing and does not have an android:defaultValue")
      }
      return EditFamilyMemberDialogFragmentArgs(__familyMember)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditFamilyMemberDialogFragmentArgs {
      val __familyMember : UiFamilyMember?
      if (savedStateHandle.contains("familyMember")) {
        if (Parcelable::class.java.isAssignableFrom(UiFamilyMember::class.java) ||
            Serializable::class.java.isAssignableFrom(UiFamilyMember::class.java)) {
          __familyMember = savedStateHandle.get<UiFamilyMember?>("familyMember")
        } else {
          throw UnsupportedOperationException(UiFamilyMember::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"familyMember\" is missing and does not have an android:defaultValue")
      }
      return EditFamilyMemberDialogFragmentArgs(__familyMember)
    }
  }
}
