/*
 * Carries the two arguments of the add-family-member screen and converts them to and from a Bundle
 * or a SavedStateHandle under the keys "userLocationId" and "addedFamilyMembers". The writers
 * store both values as given. The companion readers require both keys, reject a null location id
 * and accept a null member array. Stored arrays come back as Parcelable arrays and are cast
 * element by element to UiFamilyMember.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.settings.emergency.ui.responders.UiFamilyMember

data class AddFamilyMemberFragmentArgs(
    val userLocationId: String,
    val addedFamilyMembers: Array<UiFamilyMember>?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        result.putParcelableArray("addedFamilyMembers", this.addedFamilyMembers)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("userLocationId", this.userLocationId)
        result.set("addedFamilyMembers", this.addedFamilyMembers)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddFamilyMemberFragmentArgs {
            // The class loader is set before any read so that the Bundle can unparcel the
            // UiFamilyMember entries with this module's classes.
            bundle.classLoader = AddFamilyMemberFragmentArgs::class.java.classLoader
            val __userLocationId : String?
            if (bundle.containsKey("userLocationId")) {
                __userLocationId = bundle.getString("userLocationId")
                // A key that is present but mapped to null still fails, so presence and non-null
                // are checked separately.
                if (__userLocationId == null) {
                    throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
            }
            val __addedFamilyMembers : Array<UiFamilyMember>?
            if (bundle.containsKey("addedFamilyMembers")) {
                // A null array stays null through the safe calls, and any element that is not a
                // UiFamilyMember throws ClassCastException. For example, a stored array of two
                // members becomes a new two-element Array<UiFamilyMember>.
                __addedFamilyMembers = bundle.getParcelableArray("addedFamilyMembers")?.map { it as UiFamilyMember }?.toTypedArray()
            } else {
                // The array may be null, but its key must exist. Because toBundle always writes
                // the key, a bundle built by toBundle reads back without error.
                throw IllegalArgumentException("Required argument \"addedFamilyMembers\" is missing and does not have an android:defaultValue")
            }
            return AddFamilyMemberFragmentArgs(__userLocationId, __addedFamilyMembers)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddFamilyMemberFragmentArgs {
            val __userLocationId : String?
            if (savedStateHandle.contains("userLocationId")) {
                __userLocationId = savedStateHandle["userLocationId"]
                if (__userLocationId == null) {
                    throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
            }
            val __addedFamilyMembers : Array<UiFamilyMember>?
            if (savedStateHandle.contains("addedFamilyMembers")) {
                // The handle holds the value as a Parcelable array, so it is read with that type
                // and then cast per element, as in fromBundle.
                __addedFamilyMembers = savedStateHandle.get<Array<Parcelable>>("addedFamilyMembers")?.map { it as UiFamilyMember }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"addedFamilyMembers\" is missing and does not have an android:defaultValue")
            }
            return AddFamilyMemberFragmentArgs(__userLocationId, __addedFamilyMembers)
        }
    }
}
