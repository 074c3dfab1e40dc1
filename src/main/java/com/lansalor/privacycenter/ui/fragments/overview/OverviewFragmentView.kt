package com.lansalor.privacycenter.ui.fragments.overview

import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter

/**
 * A [PrivacyCenterView] of [OverviewFragment].
 */
internal interface OverviewFragmentView : PrivacyCenterView {

    /**
     * Supplies the router that opens a knowledge base link. It is fetched again on each click.
     */
    fun getKbArticlesRouter(): KbArticlesRouter

    /**
     * Show or hide Learn More button
     */
    fun setLearnMoreAvailability(available: Boolean)

    /**
     * Show or hide Privacy Policy button
     */
    fun setPrivacyPolicyAvailability(available: Boolean)
}
