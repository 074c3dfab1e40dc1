/*
 * Builds the navigation action from the address-entry step to the provide-info-in-English step,
 * carrying userLocationId. Because both the constructor and the action class are private, the
 * companion factory is the only way to obtain the action.
 */
package com.lansalor.settings.emergency.ui.setup.addresscreation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.settingsemergencyresponse.R

class AddressCreationFragmentDirections private constructor() {
  private data class ActionEnterAddressStepToProvideInfoInEnglishStep(
    val userLocationId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_enterAddressStep_to_provideInfoInEnglishStep

    /**
     * A new Bundle is built on each read of this property.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        return result
      }
  }

  companion object {
    fun actionEnterAddressStepToProvideInfoInEnglishStep(userLocationId: String): NavDirections =
        ActionEnterAddressStepToProvideInfoInEnglishStep(userLocationId)
  }
}
