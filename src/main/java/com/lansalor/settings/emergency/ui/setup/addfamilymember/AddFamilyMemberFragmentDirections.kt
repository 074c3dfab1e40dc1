/*
 * Builds the two navigation actions that leave the add-family-member step. One reopens the same
 * step with an updated member list, and the other moves to the add-pet step with a pet list. Each
 * action pairs a resource action id with a Bundle that is rebuilt on every read of arguments.
 * Callers get the actions only through the companion factories, because the action classes are
 * private and the outer constructor is private.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.settings.emergency.ui.responders.UiFamilyMember
import com.lansalor.settings.emergency.ui.responders.UiPet
import com.lansalor.settingsemergencyresponse.R

class AddFamilyMemberFragmentDirections private constructor() {
    private data class ActionAddFamilyMemberStepSelf(
        val userLocationId: String,
        val addedFamilyMembers: Array<UiFamilyMember>?
    ) : NavDirections {
        override val actionId: Int = R.id.action_addFamilyMemberStep_self

        /**
         * The keys match those that AddFamilyMemberFragmentArgs.fromBundle requires. A null member
         * array is still written, so the key is present and the reader accepts it.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("userLocationId", this.userLocationId)
                result.putParcelableArray("addedFamilyMembers", this.addedFamilyMembers)
                return result
            }
    }

    private data class ActionAddFamilyMemberStepToAddPetStep(
        val userLocationId: String,
        val addedPets: Array<UiPet>?
    ) : NavDirections {
        override val actionId: Int = R.id.action_addFamilyMemberStep_to_addPetStep

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("userLocationId", this.userLocationId)
                // A null pet list is still stored under the "addedPets" key rather than being left
                // out.
                result.putParcelableArray("addedPets", this.addedPets)
                return result
            }
    }

    companion object {
        fun actionAddFamilyMemberStepSelf(
            userLocationId: String,
            addedFamilyMembers: Array<UiFamilyMember>?
        ): NavDirections = ActionAddFamilyMemberStepSelf(userLocationId, addedFamilyMembers)

        fun actionAddFamilyMemberStepToAddPetStep(userLocationId: String, addedPets: Array<UiPet>?):
                NavDirections = ActionAddFamilyMemberStepToAddPetStep(userLocationId, addedPets)
    }
}
