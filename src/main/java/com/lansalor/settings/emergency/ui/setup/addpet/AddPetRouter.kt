/*
 * Performs the pet setup step's navigation on a NavController that the caller supplies, so the
 * router itself keeps no state. Forward moves build generated Directions actions that carry the
 * user location id.
 */
package com.lansalor.settings.emergency.ui.setup.addpet

import androidx.navigation.NavController
import com.lansalor.settings.emergency.ui.responders.UiPet
import javax.inject.Inject

class AddPetRouter @Inject constructor() {

    fun navigateToPhoneNumber(navController: NavController, userLocationId: String) {
        val action =
            EmergencyResponseSetupPetFragmentDirections.actionAddPetStepToEnterPhoneNumberGraph(
                userLocationId = userLocationId
            )
        navController.navigate(action)
    }

    fun navigateBack(navController: NavController) {
        navController.popBackStack()
    }

    fun navigateToAddAnotherPet(
        navController: NavController,
        userLocationId: String,
        alreadyAddedPets: List<UiPet>
    ) {
        // Re-enters this same step with the pets added so far; the list is turned into an array
        // because the generated action takes the pets as an array.
        val action =
            EmergencyResponseSetupPetFragmentDirections.actionAddPetStepSelf(
                userLocationId = userLocationId,
                addedPets = alreadyAddedPets.toTypedArray()
            )
        navController.navigate(action)
    }
}
