/*
 * Packs navigation arguments for moving from the cloud-content screen to the step screen. The
 * companion factory returns a private data class whose actionId names the navigation action and
 * whose arguments getter builds a new Bundle on each read.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.deletecloud

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel
import java.io.Serializable

class DeleteAllCloudContentFragmentDirections private constructor() {
  private data class ActionDeleteAllCloudContentFragmentToStepDeleteAccountFragment(
    val stepKey: DeleteStepModel = DeleteStepModel.ResetDevices,
    val clearLocalStorageFailedDeviceNames: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.action_deleteAllCloudContentFragment_to_stepDeleteAccountFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // stepKey is stored as Parcelable if DeleteStepModel implements that interface, and
      // otherwise as Serializable; if it implements neither, the key is left out of the Bundle.
      if (Parcelable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
        result.putParcelable("stepKey", this.stepKey as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
        result.putSerializable("stepKey", this.stepKey as Serializable)
      }
      // This entry is always written, and it is an empty string unless the caller passes names.
      result.putString("clearLocalStorageFailedDeviceNames", this.clearLocalStorageFailedDeviceNames)
      return result
    }
  }

  companion object {
    fun actionDeleteAllCloudContentFragmentToStepDeleteAccountFragment(
      stepKey: DeleteStepModel = DeleteStepModel.ResetDevices,
      clearLocalStorageFailedDeviceNames: String = ""
    ): NavDirections =
        ActionDeleteAllCloudContentFragmentToStepDeleteAccountFragment(stepKey, clearLocalStorageFailedDeviceNames)
  }
}
