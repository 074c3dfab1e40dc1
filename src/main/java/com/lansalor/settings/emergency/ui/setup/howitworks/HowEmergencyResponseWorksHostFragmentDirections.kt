/*
 * Builds the NavDirections for the three navigation actions that leave the how-it-works screen.
 * Each private data class pairs one action id from R with the Bundle of arguments its destination
 * expects. The outer constructor and the nested classes are private, so the companion factories
 * are the only way to obtain these objects. A NavController navigating with a result reads its
 * actionId and arguments.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.settingsemergencyresponse.R

class HowEmergencyResponseWorksHostFragmentDirections private constructor() {
  private data class ActionHowEmergencyResponseWorksToIssueWithLocationAddressStep(
    val userLocationId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_howEmergencyResponseWorks_to_issueWithLocationAddressStep

    /**
     * Because this is a getter, each read builds a fresh Bundle from the current property values.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        return result
      }
  }

  private data class ActionHowEmergencyResponseWorksToProvideInfoInEnglishStep(
    val userLocationId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_howEmergencyResponseWorks_to_provideInfoInEnglishStep

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        return result
      }
  }

  /**
   * showOnlyPhoneSetup is always written to the bundle, so the destination receives false when the
   * caller leaves it out.
   */
  private data class ActionHowEmergencyResponseWorksToEnterPhoneNumber(
    val userLocationId: String,
    val showOnlyPhoneSetup: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_howEmergencyResponseWorks_to_enterPhoneNumber

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        result.putBoolean("showOnlyPhoneSetup", this.showOnlyPhoneSetup)
        return result
      }
  }

  /**
   * Each factory is typed as NavDirections, so the concrete classes stay private. Data class
   * equality makes two calls with the same arguments produce equal objects.
   */
  companion object {
    public fun actionHowEmergencyResponseWorksToIssueWithLocationAddressStep(userLocationId: String): NavDirections =
        ActionHowEmergencyResponseWorksToIssueWithLocationAddressStep(userLocationId)

    public fun actionHowEmergencyResponseWorksToProvideInfoInEnglishStep(userLocationId: String):
        NavDirections = ActionHowEmergencyResponseWorksToProvideInfoInEnglishStep(userLocationId)

    /**
     * Example: calling this with "42" alone yields arguments userLocationId="42" and
     * showOnlyPhoneSetup=false.
     */
    public fun actionHowEmergencyResponseWorksToEnterPhoneNumber(
      userLocationId: String,
      showOnlyPhoneSetup: Boolean = false
    ): NavDirections = ActionHowEmergencyResponseWorksToEnterPhoneNumber(userLocationId,
        showOnlyPhoneSetup)
  }
}
