/*
 * Two pieces of state drive the screen. The article links are loaded once, in init, on
 * presenterScope. The page list is rebuilt on every bind. The article load can finish before or
 * after bind, so Learn More visibility is refreshed from both places. Every view call goes through
 * view?, which is null while no view is bound.
 */
package com.lansalor.migration.ui.migration

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.migration.data.MigrationModule
import com.lansalor.migration.domain.account.IsMigrationHasWarningsInteractor
import com.lansalor.migration.domain.articles.GetKbArticlesInteractor
import com.lansalor.migration.domain.articles.KbArticleUrls
import com.lansalor.migration.domain.device.ArloDevice
import com.lansalor.migration.domain.device.IsEmergencyResponsePresentInteractor
import com.lansalor.migration.domain.education.GetEducationInnovationTypesInteractor
import com.lansalor.migration.domain.education.MigrationInnovationType
import kotlinx.coroutines.launch

/**
 * Shows the upgrade's innovation pages; the upgrade button appears once the last page has been
 * shown, and upgrading goes through the warnings screen when the account has warnings.
 */
class MigrationEducationPresenter(
    private val getEducationInnovationTypesInteractor: GetEducationInnovationTypesInteractor,
    private val getKbArticlesInteractor: GetKbArticlesInteractor,
    private val isMigrationHasWarningsInteractor: IsMigrationHasWarningsInteractor,
    private val isEmergencyResponsePresentInteractor: IsEmergencyResponsePresentInteractor
) : MigrationEducationContract.Presenter() {

    /**
     * Null until the article load succeeds. updateButtonsVisibility and onLearnMore both read it.
     */
    private var kbArticles: KbArticleUrls? = null
    /**
     * Empty until bind, so its lastIndex is -1 and no reported page position can show the update
     * button before then.
     */
    private var innovationTypes: List<MigrationInnovationType> = emptyList()

    /**
     * Articles are fetched once per presenter. On failure kbArticles stays null and Learn More
     * stays hidden.
     */
    init {
        presenterScope.launch {
            try {
                kbArticles = getKbArticlesInteractor.invoke()
                // Shows Learn More at once if a view is already bound; otherwise bind makes the
                // same check later.
                updateButtonsVisibility()
            } catch (throwable: Throwable) {
                kbArticles = null
            }
        }
    }

    private fun updateButtonsVisibility() {
        view?.shouldShowLearnMore(kbArticles?.migrationEducation != null)
    }

    override fun bind(view: MigrationEducationContract.MigrationView) {
        super.bind(view)
        view.setActionListener(this)
        // Covers articles that finished loading before this view was bound.
        updateButtonsVisibility()
        // The emergency page is only shown to accounts that have emergency response.
        val isEmergencyResponsePresent = isEmergencyResponsePresentInteractor()
        // Example: types [A, EMERGENCY, B] with no emergency response give [A, B], so the last
        // page is index 1.
        innovationTypes = getEducationInnovationTypesInteractor()
            .filter { it != MigrationInnovationType.EMERGENCY || isEmergencyResponsePresent }
        // Reset on each bind, so a new binding starts with the button hidden until the last page
        // is shown again.
        view.shouldShowUpdate(false)
        view.showInnovations(innovationTypes)
    }

    override fun unbind() {
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onPagePositionShown(position: Int) {
        // This only ever shows the button. With three pages, position 2 shows it, and paging back
        // leaves it shown.
        if (position == innovationTypes.lastIndex) view?.shouldShowUpdate(true)
    }

    override fun onStartUpgrade() {
        presenterScope.launch {
            val hasWarnings = try {
                isMigrationHasWarningsInteractor()
            } catch (throwable: Throwable) {
                ArloLog.w(tag = TAG, message = "Can not check migration warnings")
                // A failed check counts as having warnings, so the user goes through the warnings
                // screen.
                true
            }
            // If the view unbound while the check ran, view is null and nothing navigates.
            if (hasWarnings) view?.router?.toWarnings() else view?.router?.toUpgrade()
        }
    }

    override fun onLearnMore() {
        view?.router?.toLearnMore(kbArticles?.migrationEducation ?: "")
    }

    override fun getGatewayDeviceList(): List<ArloDevice> = MigrationModule.getArloGatewayDevices()
}
