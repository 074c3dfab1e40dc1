/*
 * Offers one navigation action, from the video verification select step to the all-set step. The
 * private constructor makes the companion factory the only way to reach it.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lansalor.settingsemergencyresponse.R

class SetUpVideoVerificationSelectFragmentDirections private constructor() {
    companion object {
        fun actionVideoVerificationSelectStepToAllSetStep(): NavDirections =
                ActionOnlyNavDirections(R.id.action_videoVerificationSelectStep_to_allSetStep)
    }
}
