/*
 * Presenter for the account tab that loads kb article URLs once when created, decides which rows
 * are shown or enabled, and turns click callbacks into router calls on the bound view. The load
 * runs in presenterScope and can finish before or after bind, so both paths call
 * updateButtonsVisibility. A failed load is only logged and leaves learn more hidden. Capability
 * flags for delete, active sessions and shared users are applied again each time the view becomes
 * visible.
 */
package com.lansalor.privacycenter.ui.fragments.account

import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.PrivacyCenterDependenciesProvider
import com.lansalor.privacycenter.domain.GetKbArticlesInteractor
import com.lansalor.privacycenter.domain.IsEuropeanUserInteractor
import com.lansalor.privacycenter.domain.model.KbArticleUrls
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter

import javax.inject.Inject

import kotlinx.coroutines.launch

class AccountPresenter @Inject constructor(
    private val dataProvider: PrivacyCenterDependenciesProvider
) : PrivacyCenterPresenter<AccountView>(dataProvider.internetAvailableFlowFactory),
    AccountView.ActionsListener {

    companion object {
        private const val TAG = "AccountPresenter"
    }

    /**
     * Null until the load succeeds and stays null after a failure, in which case onLearnMore does
     * nothing.
     */
    private var kbArticles: KbArticleUrls? = null

    init {
        presenterScope.launch {
            try {
                kbArticles = GetKbArticlesInteractor(dataProvider.kbArticlesRepository).invoke()
                // The view may still be unbound here, and then bind repeats this call.
                updateButtonsVisibility()
            } catch (e: Throwable) {
                ArloLog.w(TAG, "Loading kb Articles failed: " + e.localizedMessage)
            }
        }
    }

    override fun bind(view: AccountView) {
        super.bind(view)
        view.init(this)
        updateButtonsVisibility()
    }

    override fun onViewVisible() {
        super.onViewVisible()

        view?.setDeleteAvailability(dataProvider.privacyCenterCapabilitiesInteractor().allowDeleteAccount)
        view?.setActiveDevicesAvailability(dataProvider.privacyCenterCapabilitiesInteractor().allowActiveDeviceSessions)
        view?.setGrantAccessAvailability(dataProvider.privacyCenterCapabilitiesInteractor().allowSharedUsers)
    }

    private fun updateButtonsVisibility() {
        val isEuropeanUser = IsEuropeanUserInteractor(dataProvider).invoke()
        // Example: a non-European user with a non-empty privacy pledge URL sees the button, while
        // a European user or a null or empty URL hides it.
        view?.setLearnMoreAvailability(
            !isEuropeanUser && !kbArticles?.privacyPledge.isNullOrEmpty())

        view?.setGrantAccessEnabled(dataProvider.isGrantAccessAvailable)
    }

    override fun onLearnMore() {
        kbArticles?.privacyPledge?.let {
            view?.kbArticlesRouter?.toKbArticle(it)
        }
    }

    override fun onDeleteAccount() {
        view?.accountScreenRouter?.toDeleteAccount()
    }

    override fun onSharedUsers() {
        view?.sharedUsersRouter?.toGrantAccess()
    }

    override fun onActiveSessions() {
        view?.activeSessionsRouter?.toManageActiveSessions()
    }

    override fun onGeofenceDevices() {
        view?.accountScreenRouter?.toGeofenceDevices()
    }
}
