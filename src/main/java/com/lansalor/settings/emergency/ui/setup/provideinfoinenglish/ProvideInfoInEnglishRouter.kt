/*
 * Navigates to the add-family-member step, carrying the user location id.
 */
package com.lansalor.settings.emergency.ui.setup.provideinfoinenglish

import androidx.navigation.NavController

import javax.inject.Inject

internal class ProvideInfoInEnglishRouter @Inject constructor() {
    fun navigateToAddFamilyMember(navController: NavController, userLocationId: String) {
        // The added-members array is always passed as null from this route.
        val action = ProvideInfoInEnglishDialogFragmentDirections.actionProvideInfoInEnglishStepToAddFamilyMemberStep(userLocationId, null)
        navController.navigate(action)
    }
}
