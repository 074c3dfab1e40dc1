/*
 * Contract between PartnersFragment and PartnersPresenter: the presenter calls the setters and
 * routers, and the view reports button taps through the ActionListener the presenter assigns.
 */
package com.lansalor.privacycenter.ui.fragments.partners

import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter

internal interface PartnersView : PrivacyCenterView {

    val partnersRouter: PartnersRouter
    val kbArticlesRouter: KbArticlesRouter
    fun setLearnMoreAvailability(available: Boolean)
    fun setConnectedAccountsAvailability(isAvailable: Boolean)
    var actionListener: ActionListener?

    interface PartnersRouter {
        fun toConnectedAccounts()
    }

    interface ActionListener {
        fun onLearnMore()
        fun onConnectedAccounts()
    }
}
