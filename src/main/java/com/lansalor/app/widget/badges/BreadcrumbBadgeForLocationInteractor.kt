/*
 * Decides whether a location's breadcrumb badge should show and reports the answer through the
 * callback. invoke first asks the help center whether new content exists; a yes reports true at
 * once, while a no or an error falls back to shouldShowBreadcrumb. Firmware update, pending
 * engagement and CAF visit states are read once when the object is built, so a new instance is
 * needed to see later changes.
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
import com.lansalor.logger.ArloLog
import com.lansalor.webextension.domain.WebExtensionConfiguration

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BreadcrumbBadgeForLocationInteractor(
    private val locationId: String,
    coroutineContext: CoroutineContext = Dispatchers.Main,
    private val callback: (Boolean) -> Unit
) {
    /**
     * Callbacks run on this scope, which uses the main dispatcher by default.
     */
    private val interactorScope = CoroutineScope(coroutineContext)
    private val isFwUpdateAvailable = DeviceUtils.getInstance().getDevicesWithUpdateAvailable()
        .anyMatch(SettingsDeviceVisibilityPredicate())
            .also {
                if(it) {
                    ArloLog.d(it.TAG, "Breadcrumb condition checking indicates a fw update is available")
                }
            }

    private val isPendingEngagements = EngagementsPendingPredicate().test()
        .also {
            if(it) {
                ArloLog.d(it.TAG, "Breadcrumb condition checking indicates user has pending engagements")
            }
        }

    private val isCafVisited =
        PreferencesManagerProvider.getPreferencesManager().isCAFVisited.also {
            if(!it) {
                ArloLog.d(it.TAG, "Breadcrumb condition checking indicates user has not visited Caf")
            }
        }

    operator fun invoke() {
        IsNewContentAvailableInteractor(
            accessToken = VuezoneModel.getTokenFromStaticStorage(),
            configuration = AppSingleton.getInstance()
                .moduleProvider.helpCenterModule.configuration as WebExtensionConfiguration,
            processResult = {
                interactorScope.launch {
                    // New help center content shows the badge whatever the other checks say.
                    if (it) {
                        callback(true)
                        return@launch
                    }

                    callback(shouldShowBreadcrumb())
                }
            },
            processError = {
                interactorScope.launch {
                    ArloLog.e(MainScreenActivity.TAG, "Error while obtaining 'isNewContentAvailable' from help center", it)
                    callback(shouldShowBreadcrumb())
                }
            }
        ).invoke()
    }

    internal suspend fun shouldShowBreadcrumb(): Boolean {
        // An expired friend library or an unconfirmed email always shows the badge.
        if (AppSingleton.getInstance().friendLibrary.hasExpired() || !VuezoneModel.getEmailIsConfirmed()) {
            return true
        }
        // Hides the badge only when CAF is set up or visited, E911 is set up for this location or
        // visited, and there is neither a firmware update nor a pending engagement. Unlike the CAF
        // flag, the E911 visit state is read fresh on each call. For example, CAF visited but E911
        // neither set up nor visited returns true.
        if ((isCafSetup() || isCafVisited) &&
            (isE911Setup(locationId) || PreferencesManagerProvider.getPreferencesManager()
                .isE911Visited) &&
            !isFwUpdateAvailable &&
            !isPendingEngagements
        ) {
            return false
        }
        return true
    }
}
