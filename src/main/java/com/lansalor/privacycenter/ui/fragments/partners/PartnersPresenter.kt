/*
 * Drives the partners screen. On bind it registers itself as the view's action listener and, for
 * non-EU users only, loads the knowledge-base article URLs to decide whether learn more is shown.
 * Connected-accounts availability is re-read from the capabilities interactor each time the view
 * becomes visible, and taps become router calls on the current view.
 */
package com.lansalor.privacycenter.ui.fragments.partners

import com.lansalor.privacycenter.domain.GetKbArticlesInteractor
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.PrivacyCenterCapabilitiesInteractor
import com.lansalor.privacycenter.domain.model.KbArticleUrls
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter
import kotlinx.coroutines.launch

internal class PartnersPresenter(
    private val isEuUser: Boolean,
    private val kbArticlesInteractor: GetKbArticlesInteractor,
    private val privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor,
    internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory,
) : PrivacyCenterPresenter<PartnersView>(internetAvailabilityFlowFactory), PartnersView.ActionListener {

    private var kbArticles: KbArticleUrls? = null

    override fun bind(view: PartnersView) {
        super.bind(view)
        view.actionListener = this
        initIsEuUserConfiguration()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        getView()?.setConnectedAccountsAvailability(privacyCenterCapabilitiesInteractor().allowConnectedAccounts)
    }

    private fun initIsEuUserConfiguration() {
        if (!isEuUser) {
            presenterScope.launch {
                // A failed load is swallowed: kbArticles stays null, learn-more visibility is left
                // unchanged, and onLearnMore then does nothing.
                runCatching {
                    kbArticles = kbArticlesInteractor()
                }.onSuccess {
                    // Shown only for a non-empty pledge URL; a null or "" value hides it.
                    getView()?.setLearnMoreAvailability(!kbArticles?.privacyPledge.isNullOrEmpty())
                }
            }
        }
    }

    override fun onLearnMore() {
        kbArticles?.privacyPledge?.let {
            getView()?.kbArticlesRouter?.toKbArticle(it)
        }
    }

    override fun onConnectedAccounts() {
        getView()?.partnersRouter?.toConnectedAccounts()
    }
}
