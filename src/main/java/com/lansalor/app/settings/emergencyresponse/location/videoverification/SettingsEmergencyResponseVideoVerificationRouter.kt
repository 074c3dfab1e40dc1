/*
 * Opens the video verification learn-more dialog through the settings navigator, tagging the
 * fragment with the dialog class's TAG.
 */
package com.lansalor.app.settings.emergencyresponse.location.videoverification

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.base.utils.extension.any.TAG

class SettingsEmergencyResponseVideoVerificationRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {
    fun showLearnMore() {
        navigator.startDialogFragment(
            SettingsEmergencyResponseVideoVerificationLearnMoreDialogFragment(),
            SettingsEmergencyResponseVideoVerificationLearnMoreDialogFragment::class.TAG
        )
    }
}
