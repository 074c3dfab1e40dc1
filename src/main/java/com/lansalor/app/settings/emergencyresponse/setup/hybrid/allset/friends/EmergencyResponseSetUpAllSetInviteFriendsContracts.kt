/*
 * Declares the invite-friends page's view, which exposes a nullable router, and an abstract
 * presenter base bound to that view that handles the invite and learn-more taps.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset.friends

import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetUpNativeContracts
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EmergencyResponseSetUpAllSetInviteFriendsContracts {

    interface View : BaseView {
        val router: EmergencyResponseSetUpNativeContracts.Router?
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onInviteFriendsAction()
        abstract fun onLearnMoreClick()
    }
}
