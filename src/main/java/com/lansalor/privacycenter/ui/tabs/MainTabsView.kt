/*
 * Contract for the tabs screen, which receives capabilities from MainTabsPresenter to set up its
 * pages.
 */
package com.lansalor.privacycenter.ui.tabs

import com.lansalor.privacycenter.domain.model.PrivacyCenterCapabilities
import com.lansalor.privacycenter.ui.PrivacyCenterView

interface MainTabsView : PrivacyCenterView {
    fun setupPagesWithCapabilities(privacyCenterCapabilities: PrivacyCenterCapabilities)
}
