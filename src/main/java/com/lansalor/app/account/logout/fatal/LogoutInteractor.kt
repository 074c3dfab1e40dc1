/*
 * Runs a complete logout as one suspend call, with every step in strict sequence. Local cleanup
 * comes first, then the common and user account logouts, then optional token invalidation, and the
 * shared VuezoneModel reset comes last.
 */
package com.lansalor.app.account.logout.fatal

import android.app.NotificationManager
import com.lansalor.app.account.UserAccountManager
import com.lansalor.app.geo.GeoLocationManager
import com.lansalor.app.session.ClearUserDataFromDatabaseInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.notification.ClearPushNotificationsInteractor
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.privacycenter.domain.BaseLogoutInteractor
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// We'll replace this with LogoutLocationsInteractor once we move to Locations
@Deprecated("Should be replaced with LogoutLocationsInteractor, once Locations will be released")
class LogoutInteractor(

    private val notificationManager: NotificationManager,
    private val geoLocationManager: GeoLocationManager?,
    private val commonAccountManager: CommonAccountManager,
    private val userAccountManager: UserAccountManager,

    private val invalidateTokenInteractor: (suspend () -> Unit)?,

    ) : BaseLogoutInteractor {

    override suspend operator fun invoke() {
        ClearPushNotificationsInteractor(notificationManager = notificationManager).invoke()
        // Reads the user ID here, before VuezoneModel.reset() at the end, so the ID is still
        // available when it is needed.
        ClearUserDataFromDatabaseInteractor(VuezoneModel.getUserID()).invoke()
        if (geoLocationManager?.hasTrackedGeoLocations() == true) {
            geoLocationManager.showLogoutNotification()
        }

        commonAccountManager.logout()
        // Suspends until the user account manager's callback fires. The callback's arguments are
        // ignored, so logout continues whatever the response was.
        suspendCoroutine<Unit> { cont ->
            userAccountManager.logout(IAsyncResponseProcessor { _, _, _ ->
                cont.resume(Unit)
            })
        }

        // A null interactor skips token invalidation; otherwise the logout waits for it before the
        // model is reset.
        invalidateTokenInteractor?.invoke()

        VuezoneModel.reset()
    }
}
