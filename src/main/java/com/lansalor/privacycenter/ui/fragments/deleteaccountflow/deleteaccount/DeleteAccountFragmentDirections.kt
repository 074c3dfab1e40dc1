/*
 * Builds the navigation action from the delete-account screen to the step screen. The companion
 * factory returns a private data class that holds the step and the device-name string. Its
 * arguments property packs both values into a Bundle under the keys "stepKey" and
 * "clearLocalStorageFailedDeviceNames". The private constructor leaves the companion as the only
 * entry point.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.deleteaccount

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel
import java.io.Serializable

class DeleteAccountFragmentDirections private constructor() {
    private data class ActionDeleteAccountFragmentToStepDeleteAccountFragment(
        val stepKey: DeleteStepModel = DeleteStepModel.ResetDevices,
        val clearLocalStorageFailedDeviceNames: String = ""
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_deleteAccountFragment_to_stepDeleteAccountFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle get() {
            val result = Bundle()
            // Parcelable is checked first, so it wins if DeleteStepModel implements both
            // interfaces. If it implements neither, stepKey is left out of the Bundle.
            if (Parcelable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
                result.putParcelable("stepKey", this.stepKey as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
                result.putSerializable("stepKey", this.stepKey as Serializable)
            }
            result.putString("clearLocalStorageFailedDeviceNames",
                this.clearLocalStorageFailedDeviceNames)
            return result
        }
    }

    companion object {
        /**
         * Uses ResetDevices and "" when the caller leaves out an argument.
         */
        fun actionDeleteAccountFragmentToStepDeleteAccountFragment(
            stepKey: DeleteStepModel = DeleteStepModel.ResetDevices,
            clearLocalStorageFailedDeviceNames: String = ""
        ): NavDirections =
            ActionDeleteAccountFragmentToStepDeleteAccountFragment(stepKey,
                clearLocalStorageFailedDeviceNames)
    }
}
