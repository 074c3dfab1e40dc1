/*
 * Turns invite-friends page taps into router navigation, looking up the help article through
 * DeviceSupport.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset.friends

import com.lansalor.app.setup.enums.ArloSmartArticles
import com.lansalor.devices.setup.DeviceSupport

class EmergencyResponseSetUpAllSetInviteFriendsPresenter(val deviceSupport: DeviceSupport) :
    EmergencyResponseSetUpAllSetInviteFriendsContracts.Presenter() {

    override fun onInviteFriendsAction() {
        view?.router?.navigateToInviteFriends()
    }

    override fun onLearnMoreClick() {
        // The lookup runs even when no view or router is attached, in which case navigation is
        // skipped.
        val emergencyKBArticle = deviceSupport.getSmartKbArticle(ArloSmartArticles.EMERGENCY_PANEL_NO_PLAN.toString())
        view?.router?.navigateToKbArticle(emergencyKBArticle)
    }
}
