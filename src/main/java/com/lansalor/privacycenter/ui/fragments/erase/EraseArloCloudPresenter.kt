/*
 * Drives the cloud-erase screen. On creation it fetches knowledge-base links once. On bind it
 * registers itself as the view's listener and shows an empty state when no remote content exists.
 * On erase it clears cloud content and cached day recordings at the same time.
 */
package com.lansalor.privacycenter.ui.fragments.erase

import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.domain.ClearCacheDayRecordingsInteractor
import com.lansalor.privacycenter.domain.ClearCloudContentInteractor
import com.lansalor.privacycenter.domain.GetKbArticlesInteractor
import com.lansalor.privacycenter.domain.HasOwnRemoteContentInteractor
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.model.KbArticleUrls
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class EraseArloCloudPresenter(
    private val clearCloudContentInteractor: ClearCloudContentInteractor,
    private val clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor,
    private val hasCloudContentInteractor: HasOwnRemoteContentInteractor,
    private val kbArticlesInteractor: GetKbArticlesInteractor,
    internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory,
) : PrivacyCenterPresenter<EraseArloCloudView>(internetAvailabilityFlowFactory), EraseArloCloudView.ActionListener {
    /**
     * Stays null until the fetch below finishes, and for good if it fails; a null value or an
     * empty privacyPolicy hides the learn-more button and makes onLearnMore do nothing.
     */
    private var kbArticles: KbArticleUrls? = null

    init {
        presenterScope.launch {
            kbArticles = runCatching { kbArticlesInteractor() }.getOrNull()
        }
    }

    override fun bind(view: EraseArloCloudView) {
        super.bind(view)
        view.actionListener = this
        checkContentExist()
    }

    private fun checkContentExist() {
        view?.startLoading()
        presenterScope.launch {
            val hasContent = hasCloudContentInteractor()
            view?.stopLoading()
            if (!hasContent) {
                // Learn-more is offered only if the articles have already loaded with a non-empty
                // policy link; a fetch that is still running counts as absent.
                view?.showNoContentView(kbArticles?.privacyPolicy?.isNullOrEmpty() == false)
            }
        }
    }

    override fun onEraseCloudContent() {
        presenterScope.launch {
            view?.startLoading()
            try {
                // Both calls start before either is awaited, so they run side by side.
                val eraseCloudResult = async { clearCloudContentInteractor() }
                val eraseCacheResult = async { clearCacheDayRecordingsInteractor() }

                val isCloudErased = eraseCloudResult.await()
                // The cache result is ignored; only the cloud result picks success or failure,
                // though a throw from either await lands in the catch.
                eraseCacheResult.await()
                if (isCloudErased) {
                    view?.displayEraseCloudSuccess()
                    view?.showNoContentView(!kbArticles?.privacyPolicy.isNullOrEmpty())
                } else {
                    view?.displayEraseCloudFailure()
                }
            } catch (t: Throwable) {
                view?.displayEraseCloudFailure()
                ArloLog.w(TAG, "Erase cloud failure: ", t)
            }
            // Reached after success, a reported failure and a caught error alike, so loading stops
            // in every path that gets here.
            view?.stopLoading()
        }
    }

    override fun onLearnMore() {
        kbArticles?.privacyPolicy?.let {
            view?.kbArticlesRouter?.toKbArticle(it)
        }
    }

    companion object {
        private val TAG = EraseArloCloudPresenter::class.simpleName!!
    }
}
