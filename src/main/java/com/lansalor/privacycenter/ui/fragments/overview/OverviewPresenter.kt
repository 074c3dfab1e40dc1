/*
 * Decides which article buttons the overview screen shows and routes a tap to the matching
 * article. At construction it loads the article URLs in presenterScope and then refreshes the
 * buttons. Binding refreshes them again, so the buttons are set whether the view binds before or
 * after the load finishes. Learn More needs a non-European user and a non-empty pledge link, while
 * Privacy Policy needs only a non-empty policy link.
 */
package com.lansalor.privacycenter.ui.fragments.overview

import com.lansalor.privacycenter.PrivacyCenterDependenciesProvider
import com.lansalor.privacycenter.domain.GetKbArticlesInteractor
import com.lansalor.privacycenter.domain.IsEuropeanUserInteractor
import com.lansalor.privacycenter.domain.model.KbArticleUrls
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter
import kotlinx.coroutines.launch

internal class OverviewPresenter(
    private val dataDependenciesProvider: PrivacyCenterDependenciesProvider
) : PrivacyCenterPresenter<OverviewFragmentView>(
    dataDependenciesProvider.internetAvailableFlowFactory
) {

    private var kbArticles: KbArticleUrls? = null

    init {
        presenterScope.launch {
            try {
                kbArticles = GetKbArticlesInteractor(dataDependenciesProvider.kbArticlesRepository)()
                updateButtonsVisibility()
            } catch (e: Throwable) {
                kbArticles = null
            }
        }
    }

    override fun bind(view: OverviewFragmentView) {
        super.bind(view)

        updateButtonsVisibility()
    }

    private fun updateButtonsVisibility() {
        val isEuropeanUser = IsEuropeanUserInteractor(dataDependenciesProvider)()

        view?.setLearnMoreAvailability(!isEuropeanUser && !kbArticles?.privacyPledge.isNullOrEmpty())
        view?.setPrivacyPolicyAvailability(!kbArticles?.privacyPolicy.isNullOrEmpty())
    }

    fun onLearnMore() {
        kbArticles?.run {
            privacyPledge?.let { browserLink ->
                view?.getKbArticlesRouter()?.toKbArticle(browserLink)
            }
        }
    }

    fun onPrivacyPolicy() {
        kbArticles?.run {
            privacyPolicy?.let { browserLink ->
                view?.getKbArticlesRouter()?.toKbArticle(browserLink)
            }
        }
    }
}
