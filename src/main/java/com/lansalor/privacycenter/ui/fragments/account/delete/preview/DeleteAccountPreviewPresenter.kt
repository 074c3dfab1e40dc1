/*
 * Runs the account-deletion preview screen. When the screen becomes visible it shows the user's
 * data and profile picture. When the user asks to delete, it either points them at an active
 * subscription or a pending refund, or sends them on to the deletion flow. Knowledge-base article
 * URLs are fetched once at construction and cached for the cancel-plan link. All async work runs
 * in presenterScope, and every view call is null-safe, so calls made while no view is bound do
 * nothing.
 */
package com.lansalor.privacycenter.ui.fragments.account.delete.preview

import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.data.account.AccountRepository
import com.lansalor.privacycenter.data.articles.KbArticlesRepository
import com.lansalor.privacycenter.domain.ArloSubscriptionExistInteractor
import com.lansalor.privacycenter.domain.GetKbArticlesInteractor
import com.lansalor.privacycenter.domain.GetProfilePicturePathInteractor
import com.lansalor.privacycenter.domain.GetUserDataInteractor
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.IsAccountProcessingRefundInteractor
import com.lansalor.privacycenter.domain.IsAutoRenewBillingInteractor
import com.lansalor.privacycenter.domain.model.KbArticleUrls
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter

import kotlinx.coroutines.launch

class DeleteAccountPreviewPresenter constructor(
    private val arloSubscriptionExistInteractor: ArloSubscriptionExistInteractor,
    private val accountRepository: AccountRepository,
    private val kbArticlesRepository: KbArticlesRepository,
    private val getUserDataInteractor: GetUserDataInteractor,
    private val isAutoRenewBillingInteractor: IsAutoRenewBillingInteractor,
    private val userPicturePathInteractor: GetProfilePicturePathInteractor,
    internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory
) : PrivacyCenterPresenter<DeleteAccountPreviewView>(internetAvailabilityFlowFactory),
    DeleteAccountPreviewView.ActionsListener {

    companion object {
        private const val TAG = "DeleteAccountPreviewPresenter"
    }

    /**
     * Null until the init fetch succeeds, and stays null if it fails. onCancelPlanClicked then
     * reports an error instead of opening the article.
     */
    private var kbArticles: KbArticleUrls? = null

    init {
        // The fetch is asynchronous, so a cancel-plan tap before it completes still finds
        // kbArticles null; failures are only logged at debug level.
        presenterScope.launch {
            kotlin.runCatching {
                kbArticles = GetKbArticlesInteractor(kbArticlesRepository)()
            }.onFailure { error ->
                ArloLog.d(TAG, "getting kb article is failed with $error")
            }
        }
    }

    override fun bind(view: DeleteAccountPreviewView) {
        super.bind(view)

        // Registers this presenter as the view's ActionsListener, which is how the view's button
        // events reach the methods below.
        view.init(this)
    }

    override fun onViewVisible() {
        // User data is shown synchronously, before the picture lookup starts in the coroutine.
        getUserDataInteractor().let { userData ->
            view?.showUserData(userData)
        }

        presenterScope.launch {
            view?.setUserPictureProgressState(true)

            // A failed lookup or null path shows no picture and no error and hides the progress;
            // otherwise the picture load hides it when it finishes or fails.
            kotlin.runCatching {
                userPicturePathInteractor()?.let { path ->
                    view?.showUserPicture(path)
                }
            }.getOrNull() ?: view?.setUserPictureProgressState(false)
        }
    }

    override fun onProfile() {
        view?.startLoading()
        view?.arloExternalRouter?.toProfile()
    }

    /**
     * The checks run in a fixed order. If a subscription exists, auto-renew picks between the
     * cancel-plans and still-active prompts. Otherwise a pending refund shows the refund message.
     * Only when neither applies does it route to the deletion flow; for example, no subscription
     * and no refund leads to toDeleteAccountFlow.
     */
    override fun onDeleteClicked() {
        presenterScope.launch {
            view?.startLoading()
            // check if user has subscription
            runCatching {
                arloSubscriptionExistInteractor()
            }.onFailure { error ->
                view?.stopLoading()
                // Loading is stopped here because the stopLoading at the end of onSuccess is not
                // reached on failure.
                view?.showCommonError()
            }.onSuccess { value ->
                when {
                    value -> {
                        // check is subscription renews; a failed check counts as not renewing
                        runCatching {
                            isAutoRenewBillingInteractor()
                        }.getOrDefault(false).let { autoRenew ->
                            when (autoRenew) {
                                true -> {
                                    // user need to cancel subscription
                                    view?.showCancelPlans()
                                }
                                false -> {
                                    view?.showYourPlanIsStillActive()
                                }
                            }
                        }
                    }
                    IsAccountProcessingRefundInteractor(accountRepository)() -> {
                        view?.showRefundInProgress()
                    }
                    else -> {
                        // Redirect to the next part of the account deletion process.
                        view?.deleteAccountPreviewRouter?.toDeleteAccountFlow()
                    }
                }
                // Runs after every success branch, including after routing to the deletion flow.
                view?.stopLoading()
            }
        }
    }

    override fun onCancelPlanClicked() {
        val safeValue = kbArticles?.changeOrCancelPlan

        // A null kbArticles or a null changeOrCancelPlan takes the error path. So does a null view
        // or router, because the safe-call chain then yields null too.
        safeValue?.let { view?.deleteAccountPreviewRouter?.toKbArticle(it) } ?: run {
            ArloLog.w(TAG, "changeOrCancelPlan article is empty")
            view?.showCommonError()
        }
    }

    /**
     * Goes straight to the deletion flow without repeating the subscription or refund checks.
     */
    override fun onContinueDelete() {
        view?.deleteAccountPreviewRouter?.toDeleteAccountFlow()
    }

}
