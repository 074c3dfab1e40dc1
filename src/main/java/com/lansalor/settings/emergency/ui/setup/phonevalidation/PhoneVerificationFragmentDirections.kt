/*
 * Builds the NavDirections for three navigation actions, pairing each action id with a Bundle of
 * its arguments. The action to the video verification education step passes only userLocationId.
 * The action into the phone verification step writes the same four keys that
 * PhoneVerificationFragmentArgs reads. The all-set action carries no arguments, so it uses
 * ActionOnlyNavDirections.
 */
package com.lansalor.settings.emergency.ui.setup.phonevalidation

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lansalor.settingsemergencyresponse.R

/**
 * The private constructor leaves the companion's factory methods as the only entry point, and they
 * hand back plain NavDirections, so the private classes stay hidden.
 */
public class PhoneVerificationFragmentDirections private constructor() {
  private data class ActionPhoneVerificationStepToVideoVerificationEducationStep(
    public val userLocationId: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_phoneVerificationStep_to_videoVerificationEducationStep

    /**
     * A new Bundle is built from the stored value on every read of this property.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        return result
      }
  }

  private data class ActionEnterPhoneNumberToPhoneVerificationStep(
    public val userLocationId: String,
    public val contactId: String,
    public val phoneNumber: String,
    public val showOnlyPhoneSetup: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_enterPhoneNumber_to_phoneVerificationStep

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        result.putString("contactId", this.contactId)
        result.putString("phoneNumber", this.phoneNumber)
        // The flag is always written, so the receiving side reads the passed value even when it is
        // false.
        result.putBoolean("showOnlyPhoneSetup", this.showOnlyPhoneSetup)
        return result
      }
  }

  public companion object {
    public fun actionPhoneVerificationStepToVideoVerificationEducationStep(userLocationId: String):
        NavDirections =
        ActionPhoneVerificationStepToVideoVerificationEducationStep(userLocationId)

    public fun actionPhoneVerificationStepToAllSetStep(): NavDirections =
        ActionOnlyNavDirections(R.id.action_phoneVerificationStep_to_allSetStep)

    /**
     * showOnlyPhoneSetup defaults to false, matching the default in PhoneVerificationFragmentArgs.
     */
    public fun actionEnterPhoneNumberToPhoneVerificationStep(
      userLocationId: String,
      contactId: String,
      phoneNumber: String,
      showOnlyPhoneSetup: Boolean = false,
    ): NavDirections = ActionEnterPhoneNumberToPhoneVerificationStep(userLocationId, contactId,
        phoneNumber, showOnlyPhoneSetup)
  }
}
