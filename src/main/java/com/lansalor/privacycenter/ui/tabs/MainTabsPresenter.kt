/*
 * When a view is bound, the presenter runs the base binding and then hands the current
 * capabilities to the view so it can set up its tab pages.
 */
package com.lansalor.privacycenter.ui.tabs

import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.PrivacyCenterCapabilitiesInteractor
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter

class MainTabsPresenter(
    private val privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor,
    internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory
) : PrivacyCenterPresenter<MainTabsView>(internetAvailabilityFlowFactory) {
    override fun bind(view: MainTabsView) {
        // The base bind runs first, so its setup happens before the pages are configured.
        super.bind(view)
        // The interactor is called as a function on every bind, so rebinding asks for the
        // capabilities again instead of reusing an earlier result.
        view.setupPagesWithCapabilities(privacyCenterCapabilitiesInteractor())
    }
}
