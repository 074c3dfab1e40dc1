/*
 * Provides the navigation action from the education step to the video verification select step,
 * carrying userLocationId. The class cannot be instantiated, so callers get a NavDirections only
 * through the companion factory.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.education

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.settingsemergencyresponse.R

class SetUpVideoVerificationEducationFragmentDirections private constructor() {
    private data class ActionVideoVerificationEducationStepToVideoVerificationSelectStep(
        val userLocationId: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_videoVerificationEducationStep_to_videoVerificationSelectStep

        override val arguments: Bundle
            /**
             * Builds a new Bundle on every read, using the same userLocationId key that
             * SetUpVideoVerificationEducationFragmentArgs uses.
             */
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                result.putString("userLocationId", this.userLocationId)
                return result
            }
    }

    companion object {
        fun actionVideoVerificationEducationStepToVideoVerificationSelectStep(userLocationId: String):
                NavDirections = ActionVideoVerificationEducationStepToVideoVerificationSelectStep(userLocationId)
    }
}
