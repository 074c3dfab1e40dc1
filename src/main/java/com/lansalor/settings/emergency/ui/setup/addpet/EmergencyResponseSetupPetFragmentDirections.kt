/*
 * Builds the two navigation actions that leave the add-pet step. One goes into the phone-number
 * graph and the other re-enters this same step carrying the pets added so far. Each private data
 * class pairs a fixed action id with argument values. The outer constructor and both classes are
 * private, so instances come only from the companion's factory functions.
 */
package com.lansalor.settings.emergency.ui.setup.addpet

import android.os.Bundle

import androidx.navigation.NavDirections

import com.lansalor.settings.emergency.ui.responders.UiPet
import com.lansalor.settingsemergencyresponse.R

class EmergencyResponseSetupPetFragmentDirections private constructor() {
  private data class ActionAddPetStepToEnterPhoneNumberGraph(
    public val userLocationId: String,
    public val showOnlyPhoneSetup: Boolean = false
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_addPetStep_to_enter_phone_number_graph

    /**
     * This is a getter, so every read builds a new Bundle from the current property values.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        result.putBoolean("showOnlyPhoneSetup", this.showOnlyPhoneSetup)
        return result
      }
  }

  private data class ActionAddPetStepSelf(
    public val userLocationId: String,
    public val addedPets: Array<UiPet>?
  ) : NavDirections {
    public override val actionId: Int = R.id.action_addPetStep_self

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        // addedPets may be null, and a null array is stored under the key as is; UiPet has to be
        // Parcelable for this call to accept the array.
        result.putParcelableArray("addedPets", this.addedPets)
        return result
      }
  }

  public companion object {
    /**
     * showOnlyPhoneSetup defaults to false, and SetupPetRouter relies on that default because it
     * passes only the location id.
     */
    public fun actionAddPetStepToEnterPhoneNumberGraph(userLocationId: String,
        showOnlyPhoneSetup: Boolean = false): NavDirections =
        ActionAddPetStepToEnterPhoneNumberGraph(userLocationId, showOnlyPhoneSetup)

    public fun actionAddPetStepSelf(userLocationId: String, addedPets: Array<UiPet>?): NavDirections
        = ActionAddPetStepSelf(userLocationId, addedPets)
  }
}
