/*
 * Builds the navigation request from the phone number screen to the web view screen. The companion
 * factory wraps the three strings in a private NavDirections whose action id picks the
 * destination.
 */
package com.lansalor.settings.emergency.ui.phone

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.settingsemergencyresponse.R

public class PhoneNumberFragmentDirections private constructor() {
  private data class ActionPhoneNumberFragmentToWebViewFragment(
    public val locationId: String,
    public val accessToken: String,
    public val path: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_phoneNumberFragment_to_webViewFragment

    /**
     * A new Bundle is built on every read, holding the three strings under the keys "locationId",
     * "accessToken" and "path".
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("locationId", this.locationId)
        result.putString("accessToken", this.accessToken)
        result.putString("path", this.path)
        return result
      }
  }

  public companion object {
    public fun actionPhoneNumberFragmentToWebViewFragment(
      locationId: String,
      accessToken: String,
      path: String,
    ): NavDirections = ActionPhoneNumberFragmentToWebViewFragment(locationId, accessToken, path)
  }
}
