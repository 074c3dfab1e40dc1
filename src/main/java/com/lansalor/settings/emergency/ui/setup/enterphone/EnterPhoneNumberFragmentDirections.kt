/*
 * Builds the navigation requests that lead out of the enter-phone-number screen: to the video
 * verification education step, the phone verification step and the all-set step. Each factory
 * pairs an action id from R with a Bundle of arguments and returns it as a NavDirections. The
 * concrete classes are private and the constructor is private, so callers only use the companion
 * functions.
 */
package com.lansalor.settings.emergency.ui.setup.enterphone

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lansalor.settingsemergencyresponse.R

class EnterPhoneNumberFragmentDirections private constructor() {
  private data class ActionEnterPhoneNumberToVideoVerificationEducationStep(
    val userLocationId: String
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_enterPhoneNumber_to_videoVerificationEducationStep

    /**
     * A getter rather than a stored value, so each read builds a new Bundle that holds only
     * userLocationId.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        return result
      }
  }

  private data class ActionEnterPhoneNumberToPhoneVerificationStep(
    val userLocationId: String,
    val contactId: String,
    val phoneNumber: String,
    val showOnlyPhoneSetup: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_enterPhoneNumber_to_phoneVerificationStep

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        result.putString("contactId", this.contactId)
        result.putString("phoneNumber", this.phoneNumber)
        // Written even when false, so the target step always finds the key in its arguments.
        result.putBoolean("showOnlyPhoneSetup", this.showOnlyPhoneSetup)
        return result
      }
  }

  companion object {
    fun actionEnterPhoneNumberToVideoVerificationEducationStep(userLocationId: String): NavDirections
        = ActionEnterPhoneNumberToVideoVerificationEducationStep(userLocationId)

    fun actionEnterPhoneNumberToPhoneVerificationStep(
      userLocationId: String,
      contactId: String,
      phoneNumber: String,
      showOnlyPhoneSetup: Boolean = false
    ): NavDirections = ActionEnterPhoneNumberToPhoneVerificationStep(userLocationId, contactId, phoneNumber,
        showOnlyPhoneSetup)

    /**
     * This step takes no arguments, so the action id alone is enough.
     */
    fun actionEnterPhoneNumberToAllSetStep(): NavDirections =
        ActionOnlyNavDirections(R.id.action_enterPhoneNumber_to_allSetStep)
  }
}
