/*
 * Turns the education screen's button clicks into setup page navigation. Continue goes to device
 * selection and set-up-later jumps to the all-set page. With a null router, neither click does
 * anything.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.education

import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetUpNativeContracts
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetupPage

class EmergencyResponseSetUpVideoVerificationEducationPresenter(val router: EmergencyResponseSetUpNativeContracts.Router?) :
        EmergencyResponseSetUpVideoVerificationEducationContracts.Presenter() {

    companion object {
                private const val videoId = "ldwvo369eKw"
    }


    override fun onContinueClick() {
        router?.navigateToPage(EmergencyResponseSetupPage.VIDEO_VERIFICATION_SELECT)
    }

    override fun onSetUpLaterClick() {
        router?.navigateToPage(EmergencyResponseSetupPage.ALL_SET)
    }

}
