/*
 * Turns the outcomes of phone verification into moves on the NavController it is given, either to
 * video-verification education, to the all-set step, or out of setup. It holds no state of its
 * own.
 */
package com.lansalor.settings.emergency.ui.setup.phonevalidation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settingsemergencyresponse.R
import javax.inject.Inject

class PhoneVerificationRouter @Inject constructor() {
    fun navigateToCameraVerification(navController: NavController, userLocationId: String) {
        navController.navigate(
            PhoneVerificationFragmentDirections.actionPhoneVerificationStepToVideoVerificationEducationStep(
                userLocationId
            )
        )
    }


    fun navigateToAllSet(navController: NavController) {
        navController.navigate(
            PhoneVerificationFragmentDirections.actionPhoneVerificationStepToAllSetStep()
        )
    }

    fun finishSetup(navController: NavController, fragment: Fragment) {
        // Pops back to and including the enterPhoneNumber destination, which removes the whole
        // phone-entry flow from the back stack.
        navController.popBackStack(
            R.id.enterPhoneNumber,
            inclusive = true
        )
        // After the pop, back handling is left to the fragment to finish leaving setup.
        fragment.onHandleBackPress()
    }

}
