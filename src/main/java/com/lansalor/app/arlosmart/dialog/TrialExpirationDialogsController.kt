/*
 * Decides which trial reminder dialog to show, if any, and records it as shown. Flags in
 * preferencesManager link the two steps: the ShouldShow interactors read them, and each branch
 * writes its flag after showing, so the same reminder is not repeated on a later check. Which path
 * runs depends on whether locations are enabled. Dialogs come from dialogFactory, and each
 * dialog's sign-up action goes through router.
 */
package com.lansalor.app.arlosmart.dialog

import com.lansalor.app.arlosmart.dialog.trial.TrialDialog
import com.lansalor.app.arlosmart.dialog.trial.TrialDialogFactory
import com.lansalor.app.arlosmart.dialog.trial.TrialDialogRouter
import com.lansalor.app.arlosmart.dialog.trial.domain.setshown.Set1DayRemainingDialogShownForLocationInteractor
import com.lansalor.app.arlosmart.dialog.trial.domain.setshown.Set7DaysRemainingDialogShownForLocationInteractor
import com.lansalor.app.arlosmart.dialog.trial.domain.setshown.Set7DaysRemainingDialogShownInteractor
import com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow.ShouldShow1DayRemainingDialogWithLocationsInteractor
import com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow.ShouldShow7DaysRemainingDialogInteractor
import com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow.ShouldShow7DaysRemainingDialogWithLocationsInteractor
import com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow.ShouldShowExpiredDialogForLocationInteractor
import com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow.ShouldShowExpiredDialogInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.domain.GetPlanByLocationIdInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository

/**
 * Shows at most one trial reminder per check, the most urgent first: trial ended, then 1 day
 * left, then 1 to 6 days left. Each reminder is marked as shown when it is shown, so it appears
 * once (per location when locations are enabled). Signing up opens the subscription settings.
 */
class TrialExpirationDialogsController(
    private val preferencesManager: AppPreferencesManager,
    private val dialogFactory: TrialDialogFactory,
    private val router: TrialDialogRouter,
    private val servicePlanRepository: ServicePlanRepository,
    @Suppress("unused") private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
) {

    /**
     * The locations flag is read on every call, so a change to it takes effect at the next check.
     */
    fun checkAndShowTrialDialog() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            checkAndShowTrialDialogForLocation()
        } else {
            checkAndShowTrialDialogForAccount()
        }
    }

    private fun checkAndShowTrialDialogForAccount() {
        when {
            // Each interactor is built and then invoked at once. when stops at the first true
            // branch, so later interactors are not even called once an earlier one matches.
            ShouldShowExpiredDialogInteractor(preferencesManager, VuezoneModel.getArloSmart())() -> {
                show(dialogFactory.createTrialAfterExpirationDialog(::onSignUpClicked))
                // Setting the flag right after showing makes the next check fall through to the
                // other branches.
                preferencesManager.isExpiredDialogShown = true
            }
            // The account path has no 1-day branch; it shows either the expired reminder or the
            // earlier one.
            ShouldShow7DaysRemainingDialogInteractor(preferencesManager, VuezoneModel.getActiveAnalyticsPaidPlan())() -> {
                show(dialogFactory.createTrialBeforeExpirationDialog(::onSignUpClicked))
                Set7DaysRemainingDialogShownInteractor(preferencesManager)()
            }
        }
    }

    private fun checkAndShowTrialDialogForLocation() {
        // Nothing is shown until a location is selected.
        val locationId = currentSelectedLocationIdRepository.getCurrentSelectedLocationIdFromCache() ?: return
        // A missing plan or missing addons both become an empty list. The 1-day and 7-day branches
        // then evaluate to false, so only the expired reminder can show.
        val addons = GetPlanByLocationIdInteractor(servicePlanRepository, locationId)()?.addonsAdded.orEmpty()
        when {
            ShouldShowExpiredDialogForLocationInteractor(preferencesManager, locationId, VuezoneModel.getArloSmart())() -> {
                show(dialogFactory.createTrialAfterExpirationDialog(::onSignUpClicked))
                preferencesManager.setTrialExpiredDialogShownForLocation(locationId)
            }
            // any stops at the first addon that qualifies. The shown flag is stored per location,
            // not per addon, so one reminder covers every addon of that location.
            addons.any { ShouldShow1DayRemainingDialogWithLocationsInteractor(preferencesManager, it, locationId)() } -> {
                show(dialogFactory.createTrial1DayBeforeExpirationDialog(::onSignUpClicked))
                Set1DayRemainingDialogShownForLocationInteractor(preferencesManager, locationId)()
            }
            addons.any { ShouldShow7DaysRemainingDialogWithLocationsInteractor(preferencesManager, it, locationId)() } -> {
                show(dialogFactory.createTrialBeforeExpirationDialog(::onSignUpClicked))
                Set7DaysRemainingDialogShownForLocationInteractor(preferencesManager, locationId)()
            }
        }
    }

    /**
     * The single place where the chosen dialog is shown, so every branch shows it the same way.
     */
    private fun show(dialog: TrialDialog) = dialog.show()

    /**
     * Passed as a function reference to each dialog, which calls it when the user chooses to sign
     * up.
     */
    private fun onSignUpClicked() = router.navigateToSubscriptionSettings()
}
