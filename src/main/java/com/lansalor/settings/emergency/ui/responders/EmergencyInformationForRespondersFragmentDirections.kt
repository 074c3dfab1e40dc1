/*
 * Builds the `NavDirections` used to open the family-member and pet edit destinations. Each one
 * pairs an action id with a bundle holding one optional object. The private constructor leaves the
 * companion factories as the only way to obtain directions. Passing null puts a null value under
 * the key instead of leaving the key out.
 */
package com.lansalor.settings.emergency.ui.responders

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.settingsemergencyresponse.R
import java.io.Serializable

class EmergencyInformationForRespondersFragmentDirections private constructor() {
    /**
     * As a data class, two directions with equal members compare as equal.
     */
    private data class ToFamilyMemberEdit(
        val familyMember: UiFamilyMember?
    ) : NavDirections {
        override val actionId: Int = R.id.toFamilyMemberEdit

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            // The choice is made on the declared class, not on the instance, so a null member
            // still takes the `Parcelable` branch when the class implements it.
            if (Parcelable::class.java.isAssignableFrom(UiFamilyMember::class.java)) {
                result.putParcelable("familyMember", this.familyMember as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(UiFamilyMember::class.java)) {
                result.putSerializable("familyMember", this.familyMember as Serializable?)
            } else {
                // This is reached only when `UiFamilyMember` implements neither interface, and it
                // throws whenever `arguments` is read.
                throw UnsupportedOperationException(UiFamilyMember::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ToPetEdit(
        val pet: UiPet?
    ) : NavDirections {
        override val actionId: Int = R.id.toPetEdit

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            // This follows the same order as the family-member case: `Parcelable` first, then
            // `Serializable`, otherwise `UnsupportedOperationException`.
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
    }

    companion object {
        fun toFamilyMemberEdit(familyMember: UiFamilyMember?): NavDirections =
                ToFamilyMemberEdit(familyMember)

        /**
         * This returns the private `ToPetEdit` as plain `NavDirections`, so callers only see its
         * action id and arguments.
         */
        fun toPetEdit(pet: UiPet?): NavDirections = ToPetEdit(pet)
    }
}
