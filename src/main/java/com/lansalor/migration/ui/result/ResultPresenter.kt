/*
 * Drives the migration result screen: on bind it shows the success or failure result and offers
 * learn-more only for a failure once a help link has loaded. It also routes the finish, retry and
 * help actions. The article lookup starts in init and is kept in kbArticles, which both bind and
 * the lookup read, so learn-more appears whichever of them finishes last.
 */
package com.lansalor.migration.ui.result

import com.lansalor.migration.domain.account.ReloadUserDataAfterMigrationInteractor
import com.lansalor.migration.domain.articles.GetKbArticlesInteractor
import com.lansalor.migration.domain.articles.KbArticleUrls
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResultPresenter(
    private var currentResultType: ResultType,
    private val postMigrationChangesInteractor: ReloadUserDataAfterMigrationInteractor,
    private val getKbArticlesInteractor: GetKbArticlesInteractor
) : MigrationResultContract.Presenter() {

    private var kbArticles: KbArticleUrls? = null

    init {
        presenterScope.launch {
            try {
                kbArticles = getKbArticlesInteractor.invoke()
                // Covers a view that was bound before the lookup finished.
                updateButtonsVisibility()
            } catch (throwable: Throwable) {
                // With no articles, learn-more is never shown.
                kbArticles = null
            }
        }
    }

    /**
     * Only ever shows learn-more and never hides it, so it needs a help link and a Failed result.
     */
    private fun updateButtonsVisibility() {
        kbArticles?.let { articles ->
            articles.migrationHelp?.run {
                if (currentResultType == ResultType.Failed) {
                    view?.showLearnMore()
                }
            }
        }
    }

    override fun bind(view: MigrationResultContract.ResultView) {
        super.bind(view)
        view.setActionListener(this)
        updateButtonsVisibility()
        view.showResult(currentResultType)
    }

    override fun onFinish() {
        view?.startLoading()

        presenterScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    postMigrationChangesInteractor.invoke()
                }
            } catch (cancellation: CancellationException) {
                // Rethrown so that cancelling presenterScope stops the work rather than going on
                // to navigate.
                throw cancellation
            } catch (exception: Exception) {
                // The migration itself is done, so navigation goes ahead.
            }

            view?.getRouter()?.toMigrateFinished()
        }
    }

    override fun onTryAgain() {
        view?.getRouter()?.toRestartMigration()
    }

    override fun onNeedHelp() {
        val linkToWarranty = kbArticles?.migrationHelp ?: ""
        view?.getRouter()?.toLearnMore(linkToWarranty)
    }
}
