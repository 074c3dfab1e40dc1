/*
 * Wraps the three navigation actions out of the enter-phone-number screen in injectable methods.
 * Each method passes the caller's NavController the matching EnterPhoneNumberFragmentDirections
 * request.
 */
package com.lansalor.settings.emergency.ui.setup.enterphone

import androidx.navigation.NavController
import javax.inject.Inject

class EnterPhoneNumberRouter @Inject constructor() {
  /**
   * phoneNumber comes first here but third in the directions factory, so the call below reorders
   * the arguments by position.
   */
  fun navigateToEnterPhoneVerificationCode(navController: NavController, phoneNumber: String,
      userLocationId: String, contactId: String, showOnlyPhoneSetup: Boolean) {
    navController.navigate(EnterPhoneNumberFragmentDirections
        .actionEnterPhoneNumberToPhoneVerificationStep(userLocationId, contactId,
        phoneNumber, showOnlyPhoneSetup))
  }

  fun navigateToVideoVerification(navController: NavController, userLocationId: String) {
    navController.navigate(EnterPhoneNumberFragmentDirections
        .actionEnterPhoneNumberToVideoVerificationEducationStep(userLocationId))
  }

  fun navigateToAllSet(navController: NavController) {
    navController.navigate(EnterPhoneNumberFragmentDirections.actionEnterPhoneNumberToAllSetStep())
  }
}
