/*
 * Turns the add-pet step's navigation requests into navigate calls on the NavController it is
 * given, using the generated directions, and it keeps no state of its own.
 */
package com.lansalor.settings.emergency.ui.setup.addpet

import androidx.navigation.NavController

import com.lansalor.settings.emergency.ui.responders.UiPet

import javax.inject.Inject

class SetupPetRouter @Inject constructor() {

    fun navigateToPhoneNumber(navController: NavController, userLocationId: String) {
        navController.navigate(
            EmergencyResponseSetupPetFragmentDirections.actionAddPetStepToEnterPhoneNumberGraph(
                userLocationId
            )
        )
    }

    fun navigateToAddAnotherPet(
        navController: NavController,
        userLocationId: String,
        alreadyAddedPets: List<UiPet>
    ) {
        // The list is copied to an array because the self action carries the pets as a Parcelable
        // array argument.
        navController.navigate(
            EmergencyResponseSetupPetFragmentDirections.actionAddPetStepSelf(
                userLocationId,
                alreadyAddedPets.toTypedArray()
            )
        )
    }
}
