/*
 * Builds NavDirections objects for the two navigation actions from the delete-account preview
 * screen. Each private data class pairs an action id with a Bundle of arguments, built each time
 * the arguments getter is read. The companion factories are the only public way to create them,
 * and they return only the NavDirections interface.
 */
package com.lansalor.privacycenter.ui.fragments.account.delete.preview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel
import java.io.Serializable

class DeleteAccountPreviewFragmentDirections private constructor() {
  private data class ActionDeleteAccountPreviewFragmentToStepDeleteAccountFragment(
    val stepKey: DeleteStepModel = DeleteStepModel.ResetDevices,
    val clearLocalStorageFailedDeviceNames: String = ""
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_deleteAccountPreviewFragment_to_stepDeleteAccountFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Decides at runtime how to store stepKey, preferring Parcelable over Serializable. If
        // DeleteStepModel is neither, stepKey is left out of the bundle.
        if (Parcelable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
          result.putParcelable("stepKey", this.stepKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
          result.putSerializable("stepKey", this.stepKey as Serializable)
        }
        // Always written, and it is an empty string unless the caller passes device names.
        result.putString("clearLocalStorageFailedDeviceNames",
            this.clearLocalStorageFailedDeviceNames)
        return result
      }
  }

  private data class ActionDeleteAccountPreviewFragmentToKbArticleActivity(
    val URL: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_deleteAccountPreviewFragment_to_kbArticleActivity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key "URL" must match the argument name that the article activity reads.
        result.putString("URL", this.URL)
        return result
      }
  }

  companion object {
    /**
     * Both parameters have defaults, so a call with no arguments targets ResetDevices with no
     * failed-device names.
     */
    fun actionDeleteAccountPreviewFragmentToStepDeleteAccountFragment(stepKey: DeleteStepModel =
        DeleteStepModel.ResetDevices, clearLocalStorageFailedDeviceNames: String = ""): NavDirections
        = ActionDeleteAccountPreviewFragmentToStepDeleteAccountFragment(stepKey,
        clearLocalStorageFailedDeviceNames)

    fun actionDeleteAccountPreviewFragmentToKbArticleActivity(URL: String): NavDirections =
        ActionDeleteAccountPreviewFragmentToKbArticleActivity(URL)
  }
}
