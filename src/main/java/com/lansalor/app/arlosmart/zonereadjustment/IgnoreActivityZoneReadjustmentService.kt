/*
 * A foreground service is started by an intent carrying a device unique id and a notification id,
 * and marks the activity-zone readjustment engagement as engaged for that one device. doWork first
 * cancels the notification on the main thread. Then, on the IO dispatcher, it restores devices,
 * makes sure a session exists, and only then sends the engagement. Callback-based session and
 * engagement APIs are wrapped as suspending calls, so each step finishes before the next begins.
 * Login and engagement failures are logged rather than thrown, but a missing device id or an
 * unknown device throws.
 */
package com.lansalor.app.arlosmart.zonereadjustment

import android.app.Notification
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.R
import com.lansalor.app.arlosmart.client.DeviceEngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.HttpEventContext
import com.lansalor.app.devices.RestoreDevicesInteractor
import com.lansalor.app.session.initialization.InitializeSessionInteractor
import com.lansalor.app.session.initialization.background.BackgroundSessionInitializationCallback
import com.lansalor.app.session.initialization.background.BackgroundSessionInitializer
import com.lansalor.app.utils.SuspendWorkService
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.preferences.repository.SessionDataRepo
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.devices.utils.notification.NotificationChannels
import com.lansalor.logger.ArloLog

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class IgnoreActivityZoneReadjustmentService : SuspendWorkService() {

    companion object {
        private const val BUNDLE_UNIQUE_ID = "BUNDLE_UNIQUE_ID"
        private const val NOTIFICATION_ID = "NOTIFICATION_ID"

        @JvmStatic
        fun createIntent(context: Context,
                         uniqueId: String,
                         notificationId: Int): Intent {
            return Intent(context, IgnoreActivityZoneReadjustmentService::class.java)
                .apply {
                    putExtra(BUNDLE_UNIQUE_ID, uniqueId)
                    putExtra(NOTIFICATION_ID, notificationId)
                }
        }
    }

    /**
     * Builds an ongoing notification with an indeterminate progress bar (max 0, progress 0,
     * indeterminate true), shown while the work runs.
     */
    override fun createForegroundNotification(): Notification {
        return NotificationCompat
            .Builder(this, NotificationChannels.BACKGROUND_PROCESSING.id())
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(com.lansalor.commonresources.R.string.cw_sending_feedback))
            .setProgress(0, 0, true)
            .setOngoing(true)
            .build()
    }

    override suspend fun doWork(intent: Intent) {
        // If the notification id extra is absent, the id passed here is the Int.MIN_VALUE default
        // from getNotificationId.
        withContext(Dispatchers.Main) { cancelNotification(intent.getNotificationId()) }

        withContext(Dispatchers.IO) {
            // Restores devices before the lookup in getDevice, which reads from the same
            // DeviceUtils instance.
            RestoreDevicesInteractor(DeviceUtils.getInstance(), DatabaseModelController()).invoke()
            // Without a session the device is never looked up and the engagement is never sent;
            // only an error is logged.
            if (loginIfNeeded()) {
                val device = intent.getDevice()
                setEngagementIgnored(device)
            } else {
                ArloLog.e(Companion.TAG, "Couldn't login")
            }
        }
    }

    /**
     * Returns true at once when the login state is already FINISHED. It returns false when no
     * token is stored. Otherwise it returns the result of login(), and any exception from it
     * becomes false.
     */
    suspend fun loginIfNeeded(): Boolean {
        var hasConnectedSession: Boolean = LoginStateHolder.currentLoginState == LoginState.FINISHED

        if (!hasConnectedSession) {
            val vuezoneToken = VuezoneModel.getTokenFromStaticStorage()

            if (vuezoneToken == null) {
                return false
            }

            hasConnectedSession = try {
                login()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        return hasConnectedSession
    }

    /**
     * Tries to initialize a session with the stored token first and calls the background
     * initializer only if that reports failure.
     */
    private suspend fun login(): Boolean {
        val token = VuezoneModel.getTokenFromStaticStorage()

        // Falls back to a background session when the stored token can't initialize one
        return if (initializeSessionWith(token)) {
            true
        } else {
            initializeBackgroundSession()
        }
    }

    /**
     * Suspends until the interactor callback fires, then resumes with its success flag. If the
     * coroutine is cancelled, the object returned by invoke() is cancelled too.
     */
    private suspend fun initializeSessionWith(token: String) = suspendCancellableCoroutine<Boolean> { sub ->
        val countryCode = VuezoneModel.getCountryCode()
        val installerDeeplink = SessionDataRepo.installerDeeplink
        InitializeSessionInteractor(token, countryCode, installerDeeplink, HttpApi.getInstance(),
                HttpEventContext.BACKGROUND_NOTIFICATION) { sessionInitializeStateHolder, _ ->
            sub.resume(sessionInitializeStateHolder.success)
        }.invoke().also { cancellableObject ->
            sub.invokeOnCancellation {
                cancellableObject.cancel()
            }
        }
    }

    /**
     * Resumes true on success and ignores the token passed to the callback. On failure it logs the
     * error and resumes false. Cancelling the coroutine cancels the object the initializer
     * returned.
     */
    private suspend fun initializeBackgroundSession() = suspendCancellableCoroutine<Boolean> { sub ->
        BackgroundSessionInitializer.initializeSessionInBackground(
            applicationContext,
            HttpEventContext.BACKGROUND_NOTIFICATION,
            object : BackgroundSessionInitializationCallback {
                override fun onSessionInitializationSuccess(token: String) {
                    sub.resume(true)
                }

                override fun onSessionInitializationFailed(error: String?) {
                    ArloLog.e(TAG, "Background session initialization failed with: $error")
                    sub.resume(false)
                }
            }
        ).also { cancellableObject ->
            sub.invokeOnCancellation {
                cancellableObject.cancel()
            }
        }
    }

    /**
     * Sets the engaged flag to true and suspends until the client's callback runs. Both success
     * and failure resume with Unit, so a failed request is only logged and doWork still completes
     * normally.
     */
    suspend fun setEngagementIgnored(device: ArloSmartDevice) {
        return suspendCoroutine { sub ->
            DeviceEngagementsPendingClient
                .create(device, VuezoneModel.getArloSmart())
                .setEngaged(Engagement.ACTIVITY_ZONE_READJUSTMENT, true) { result, errMsg ->
                    if (result) {
                        sub.resume(Unit)
                    } else {
                        // A null error message is logged as "Unknown error".
                        ArloLog.e(TAG, "Error during engagements set", Exception(errMsg ?: "Unknown error"))
                        sub.resume(Unit)
                    }
                }
        }
    }

    private fun cancelNotification(notificationId: Int) {
        NotificationManagerCompat.from(this).cancel(notificationId)
    }

    /**
     * Throws IllegalArgumentException when the unique id extra is missing or when no non-gateway
     * device matches it.
     */
    fun Intent.getDevice(): ArloSmartDevice {
        val intentDeviceId: String = requireNotNull(getStringExtra(BUNDLE_UNIQUE_ID))
        return requireNotNull(DeviceUtils.getInstance()
            .getNonGatewayDeviceByUniqueId(intentDeviceId)) { "Device not found for uniqueId: $intentDeviceId" }
    }

    /**
     * Int.MIN_VALUE is returned when the extra was never set.
     */
    private fun Intent.getNotificationId() = getIntExtra(NOTIFICATION_ID, Int.MIN_VALUE)
}
