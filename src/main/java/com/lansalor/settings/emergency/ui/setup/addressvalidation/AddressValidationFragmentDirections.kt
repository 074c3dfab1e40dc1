/*
 * Builds the navigation request from the address validation screen to the address entry step by
 * pairing a fixed action id with a Bundle that holds userLocationId. The outer class's private
 * constructor and the private action class leave the companion factory as the only way to get one.
 */
package com.lansalor.settings.emergency.ui.setup.addressvalidation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.settingsemergencyresponse.R

class AddressValidationFragmentDirections private constructor() {
  private data class ActionIssueWithLocationAddressStepToEnterAddressStep(
    val userLocationId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_issueWithLocationAddressStep_to_enterAddressStep

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        return result
      }
  }

  companion object {
    fun actionIssueWithLocationAddressStepToEnterAddressStep(userLocationId: String): NavDirections =
        ActionIssueWithLocationAddressStepToEnterAddressStep(userLocationId)
  }
}
