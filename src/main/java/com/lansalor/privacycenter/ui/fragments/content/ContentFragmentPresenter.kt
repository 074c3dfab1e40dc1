/*
 * Decides what the content screen shows and where its taps lead. At construction it loads the
 * knowledge-base article links in the presenter scope. The learn-more button is shown only when
 * the user is not European and a privacy pledge link exists, and this is checked both after
 * loading and on every bind, since either can happen first. The erase capability flags are read
 * again each time the view becomes visible.
 */
package com.lansalor.privacycenter.ui.fragments.content

import com.lansalor.privacycenter.PrivacyCenterDependenciesProvider
import com.lansalor.privacycenter.domain.GetKbArticlesInteractor
import com.lansalor.privacycenter.domain.IsEuropeanUserInteractor
import com.lansalor.privacycenter.domain.model.KbArticleUrls
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter
import kotlinx.coroutines.launch

class ContentFragmentPresenter(
    private val dataDependenciesProvider: PrivacyCenterDependenciesProvider
) :
    PrivacyCenterPresenter<ContentFragmentView>(dataDependenciesProvider.internetAvailableFlowFactory) {
    /**
     * This stays null until loading succeeds, and again after a failure. While it is null,
     * learn-more is hidden and onLearnMore does nothing.
     */
    private var kbArticles: KbArticleUrls? = null

    init {
        // This can finish before any view is bound. In that case the update does nothing, and bind
        // applies the result later.
        presenterScope.launch {
            try {
                kbArticles = GetKbArticlesInteractor(dataDependenciesProvider.kbArticlesRepository).invoke()
                updateButtonsVisibility()
            } catch (e: Throwable) {
                kbArticles = null
            }
        }
    }

    override fun bind(view: ContentFragmentView) {
        super.bind(view)
        updateButtonsVisibility()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        view?.setResetAndEraseAvailability(
            dataDependenciesProvider.privacyCenterCapabilitiesInteractor.invoke().allowEraseAndReset
        )
        view?.setEraseCloudAvailability(
            dataDependenciesProvider.privacyCenterCapabilitiesInteractor.invoke().allowEraseCloud
        )
    }

    private fun updateButtonsVisibility() {
        val isEuropeanUser = IsEuropeanUserInteractor(dataDependenciesProvider).invoke()
        view?.run {
            // For a non-European user, a pledge of "" gives false and a non-empty pledge gives
            // true. A European user never sees the button.
            changeLearnMoreAvailability(!isEuropeanUser && kbArticles?.privacyPledge?.isNotEmpty() == true)
        }
    }

    fun onEraseAndResetArloDevices() {
        view?.run { contentRouter.toEraseAndResetArloDevices() }
    }

    fun onEraseArloCloud() {
        view?.run { contentRouter.toEraseArloCloud() }
    }

    fun onLearnMore() {
        // Nothing happens if the links are not loaded, the pledge is null, or no view is bound.
        kbArticles?.let {
            it.privacyPledge?.let {
                view?.run {
                    kbArticlesRouter.toKbArticle(it)
                }
            }
        }
    }
}
