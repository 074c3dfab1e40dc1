/*
 * Builds navigation directions that move from the reset-devices screen to the knowledge-base
 * article activity, carrying one URL string argument.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.privacycenter.R

class ResetDevicesFragmentDirections private constructor() {
  private data class ActionResetDevicesFragmentToKbArticleActivity(
    val URL: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_resetDevicesFragment_to_kbArticleActivity

    override val arguments: Bundle
      get() {
        // The getter builds a new Bundle on every read, so changes a caller makes to one returned
        // Bundle do not show up in later reads.
        val result = Bundle()
        result.putString("URL", this.URL)
        return result
      }
  }

  companion object {
    /**
     * This is the only way to get the action from outside, because the action class is private.
     */
    fun actionResetDevicesFragmentToKbArticleActivity(URL: String): NavDirections =
        ActionResetDevicesFragmentToKbArticleActivity(URL)
  }
}
