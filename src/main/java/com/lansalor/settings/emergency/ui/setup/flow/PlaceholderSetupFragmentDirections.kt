/*
 * Builds navigation actions that leave the placeholder start destination of the setup flow. Each
 * private data class pairs an action id with argument values. It puts those values into a new
 * Bundle each time its arguments are read. The companion's factories return these classes only as
 * NavDirections.
 */
package com.lansalor.settings.emergency.ui.setup.flow

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.settingsemergencyresponse.R

/**
 * Navigation destinations that can be reached from PlaceholderSetupFragment.
 */
class PlaceholderSetupFragmentDirections private constructor() {
  private data class ActionSetupPlaceholderToEnterPhoneNumber(
    val userLocationId: String,
    val showOnlyPhoneSetup: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_setupPlaceholder_to_enterPhoneNumber

    /**
     * The keys are the argument names, so ("loc-1", true) yields userLocationId=loc-1 and
     * showOnlyPhoneSetup=true.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        result.putBoolean("showOnlyPhoneSetup", this.showOnlyPhoneSetup)
        return result
      }
  }

  private data class ActionSetupPlaceholderToHowEmergencyResponseWorks(
    val userLocationId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_setupPlaceholder_to_howEmergencyResponseWorks

    /**
     * Only the location id is put in this bundle; no phone-only flag is sent.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        return result
      }
  }

  companion object {
    fun actionSetupPlaceholderToHowEmergencyResponseWorks(userLocationId: String): NavDirections =
        ActionSetupPlaceholderToHowEmergencyResponseWorks(userLocationId)

    /**
     * If the flag is omitted, false is put under showOnlyPhoneSetup.
     */
    fun actionSetupPlaceholderToEnterPhoneNumber(
      userLocationId: String,
      showOnlyPhoneSetup: Boolean = false,
    ): NavDirections = ActionSetupPlaceholderToEnterPhoneNumber(userLocationId, showOnlyPhoneSetup)
  }
}
