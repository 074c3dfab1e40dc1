/*
 * Presenter, view and router contracts for the native setup step. The view shows pages and may
 * hand out a router that moves between pages, opens web content or ends setup.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EmergencyResponseSetUpNativeContracts {

    abstract class Presenter : BasePresenter<View>() {
        abstract val locationId: String
    }

    interface View : BaseView {
        fun loadPage(page: EmergencyResponseSetupPage)
        /**
         * Nullable: the activity returns null once it has been destroyed.
         */
        fun getRouter(): Router?
    }

    interface Router {
        fun navigateToKbArticle(url: String)
        fun navigateToInviteFriends()
        fun navigateToPage(page: EmergencyResponseSetupPage)
        fun closeSetup()
        fun toWebFrameScreen(url: String)
    }
}
