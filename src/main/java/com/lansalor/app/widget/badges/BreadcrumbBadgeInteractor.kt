/*
 * Decides whether a breadcrumb badge should be shown and reports the answer through a callback.
 * Firmware-update, pending-engagement and CAF-visited flags are captured once at construction.
 * Each invoke asks the help center whether new content exists: a yes reports true at once, while a
 * no or an error falls back to a chain of account and setup checks. Results are delivered from
 * coroutines launched on the constructor's context, which defaults to the main dispatcher, so the
 * callback runs there.
 */
package com.lansalor.app.widget.badges

import com.lansalor.app.arlosmart.utils.EngagementsPendingPredicate
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.userdevices.SettingsDeviceVisibilityPredicate
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.isCafSetup
import com.lansalor.app.utils.isE911Setup
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.helpcenter.domain.IsNewContentAvailableInteractor
import com.lansalor.helpcenter.domain.IsNewContentAvailableObtainException
import com.lansalor.logger.ArloLog
import com.lansalor.webextension.domain.WebExtensionConfiguration
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Deprecated("We are going to replace it due to Locations integration, with BreadcrumbBadgeForLocationInteractor")
class BreadcrumbBadgeInteractor(
    coroutineContext: CoroutineContext = Dispatchers.Main,
    private val callback: (shouldShowBadge: Boolean) -> Unit,
) {

    /**
     * Both the result and the error handler launch into this scope, so the callback runs on the
     * constructor's context rather than directly inside the help-center handlers.
     */
    private val interactorScope = CoroutineScope(coroutineContext)

    /**
     * These three flags are read once in init, so a later change to firmware, engagements or the
     * CAF preference is only seen by a newly built instance.
     */
    private val isFwUpdateAvailable: Boolean
    private val isPendingEngagements: Boolean
    private val isCafVisited: Boolean

    init {
        // True when at least one device with an update available passes the settings visibility
        // predicate; devices it rejects do not count.
        isFwUpdateAvailable = DeviceUtils.getInstance().devicesWithUpdateAvailable
            .anyMatch(SettingsDeviceVisibilityPredicate()).also {
                if (it) {
                    ArloLog.d(
                        it.TAG,
                        "Breadcrumb condition checking indicates a fw update is available"
                    )
                }
            }

        isPendingEngagements = EngagementsPendingPredicate().test().also {
            if (it) {
                ArloLog.d(
                    it.TAG,
                    "Breadcrumb condition checking indicates user has pending engagements"
                )
            }
        }

        isCafVisited = PreferencesManagerProvider.getPreferencesManager()
            .isCAFVisited
            .also {
                // Only the not-visited case is logged, since that is the value that can lead to a
                // badge.
                if (!it) {
                    ArloLog.d(
                        it.TAG,
                        "Breadcrumb condition checking indicates user has not visited Caf"
                    )
                }
            }
    }

    operator fun invoke() {
        val token = VuezoneModel.getTokenFromStaticStorage()
        // The cast requires the help-center module's configuration to be a
        // WebExtensionConfiguration.
        val config = AppSingleton.getInstance().moduleProvider.helpCenterModule.configuration as WebExtensionConfiguration
        val isNewContentAvailableInteractor = IsNewContentAvailableInteractor(
            token,
            config,
            processResult = { isNewContentAvailable ->
                interactorScope.launch {
                    if (isNewContentAvailable) {
                        // if help center has new content show the breadcrumb
                        callback(true)
                        // Returning here skips shouldShowBreadcrumb, so new content alone decides
                        // the badge and the callback fires once for this result.
                        return@launch
                    }

                    // otherwise apply other conditions
                    val shouldShowBadge = shouldShowBreadcrumb()
                    callback(shouldShowBadge)
                }
            },
            processError = { e: IsNewContentAvailableObtainException ->
                interactorScope.launch {
                    ArloLog.e(
                        tag = MainScreenActivity.TAG,
                        message = "Error while obtaining 'isNewContentAvailable' from help center",
                        throwable = e
                    )

                    // In case of error, apply other conditions
                    val shouldShowBadge = shouldShowBreadcrumb()
                    // An error is handled like a no, so a failed help-center query does not hide a
                    // badge that the other conditions call for.
                    callback(shouldShowBadge)
                }
            }
        )
        isNewContentAvailableInteractor()
    }

    /**
     * Branches are checked in order and the first match wins; for example, an expired trial
     * returns true without reading email confirmation. CAF and E911 each need both not set up and
     * not visited, so visiting the screen once clears that reason even if setup stays incomplete.
     */
    private suspend fun shouldShowBreadcrumb(): Boolean {
        return when {
            AppSingleton.getInstance().friendLibrary.hasExpired() -> {
                // Free Trial Expired User
                true
            }

            !VuezoneModel.getEmailIsConfirmed() -> {
                // Email not confirmed
                true
            }

            !isCafSetup() && !isCafVisited -> {
                // Caf is not set up or visited
                true
            }

            !isE911Setup && !PreferencesManagerProvider.getPreferencesManager().isE911Visited -> {
                // E911 is not set up or visited
                true
            }

            // Firmware update available
            isFwUpdateAvailable -> true
            // Pending engagements
            isPendingEngagements -> true

            else -> {
                // Reached only when none of the conditions above holds.
                false
            }
        }
    }
}
