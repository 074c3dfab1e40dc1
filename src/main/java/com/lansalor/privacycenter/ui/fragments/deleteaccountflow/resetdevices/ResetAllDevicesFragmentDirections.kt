/*
 * Builds the navigation action from the reset-devices screen to the step-delete-account screen,
 * along with its argument bundle. The class constructor and the action class are private, so the
 * companion factory is the only way to obtain one. Both arguments have defaults, so a call with no
 * arguments targets ResetDevices with an empty string.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.resetdevices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel
import java.io.Serializable

class ResetAllDevicesFragmentDirections private constructor() {
  private data class ActionResetAllDevicesFragmentToStepDeleteAccountFragment(
    val stepKey: DeleteStepModel = DeleteStepModel.ResetDevices,
    val clearLocalStorageFailedDeviceNames: String = ""
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_resetAllDevicesFragment_to_stepDeleteAccountFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // The put method is picked by checking at runtime which interface DeleteStepModel
      // implements. Parcelable wins when both apply, and stepKey is omitted entirely if neither
      // does.
      if (Parcelable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
        result.putParcelable("stepKey", this.stepKey as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
        result.putSerializable("stepKey", this.stepKey as Serializable)
      }
      // Always written, so the destination receives the empty string rather than a missing key.
      result.putString("clearLocalStorageFailedDeviceNames",
          this.clearLocalStorageFailedDeviceNames)
      return result
    }
  }

  companion object {
    fun actionResetAllDevicesFragmentToStepDeleteAccountFragment(
      stepKey: DeleteStepModel = DeleteStepModel.ResetDevices,
      clearLocalStorageFailedDeviceNames: String = ""
    ): NavDirections =
        ActionResetAllDevicesFragmentToStepDeleteAccountFragment(stepKey,
        clearLocalStorageFailedDeviceNames)
  }
}
