/*
 * Runs session initialization on the main dispatcher and reports the outcome once through a
 * callback. invoke launches a coroutine that takes the installer path when that feature is on and
 * deeplink data is present, and the user path otherwise. After that path returns, a success state
 * is built from VuezoneModel and the app version. Any exception escaping the coroutine reaches the
 * scope's handler, which converts it with SessionInitializationExceptionAdapter and reports a
 * failure state with every flag false. The returned Cancellable wraps the launched job.
 */
package com.lansalor.app.session.initialization

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.HttpEventContext
import com.lansalor.app.session.initialization.objects.AppUpdateState
import com.lansalor.app.session.initialization.objects.PpAndTosState
import com.lansalor.app.session.initialization.objects.SessionInitializeStateHolder
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.CancellableJob
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.compareAppVersions
import com.lansalor.app.utils.parseAppVersion
import com.lansalor.base.async.Cancellable

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class InitializeSessionInteractor(
    private val token: String,
    private val accountCountryCode: String?,
    private val installerDeeplinkData: String?,
    private val httpClient: HttpApi,
    private val httpEventContext: HttpEventContext = HttpEventContext.FOREGROUND,
    private val callback: (SessionInitializeStateHolder, SessionInitializationException?) -> Unit
) {
    // Any failure while initializing is reported through the callback as an unsuccessful state
    private val scope = CoroutineScope(
        Dispatchers.Main + object : AbstractCoroutineContextElement(
                CoroutineExceptionHandler.Key
        ), CoroutineExceptionHandler {
            // kotlinx does not route CancellationException to this handler, so cancelling the
            // returned handle ends the run without any callback.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                val initializationException = createInitializationException(exception)
                callback(provideSessionInitializeState(false), initializationException)
            }
        })

    public operator fun invoke(): Cancellable {
        val job = scope.launch {
            // The installer path is chosen only when the feature flag is on and deeplink data
            // exists. In every other case the user session path runs and the deeplink data is
            // ignored.
            if (FeatureAvailability.isVerisureEnabled && installerDeeplinkData != null) {
                initializeInstallerSession(installerDeeplinkData)
            } else {
                initializeUserSession()
            }

            // This state is built only after initialization has returned, so its flags read
            // VuezoneModel values as they stand once the session is set up. Reaching this line
            // means no exception was thrown.
            callback(provideSessionInitializeState(true), null)
        }
        return CancellableJob(job)
    }

    private suspend fun initializeInstallerSession(installerDeeplinkData: String) {
        InitializeInstallerSessionInteractor(
            token,
            httpEventContext,
            installerDeeplinkData,
            httpClient,
        ).invoke()
    }

    private suspend fun initializeUserSession() {
        InitializeUserSessionInteractor(
            token,
            httpEventContext,
            accountCountryCode,
            httpClient,
        ).invoke()
    }

    internal fun createInitializationException(throwable: Throwable): SessionInitializationException {
        return SessionInitializationExceptionAdapter().convert(throwable)
    }

    private fun isTosNeeded() = VuezoneModel.getTOCLink() != null

    private fun isPpNeeded() = VuezoneModel.getPPLink() != null

    /**
     * True only when compareAppVersions returns a positive value for VuezoneModel's latest version
     * compared against the parsed running version name.
     */
    private fun isUpdateAvailable() =

            compareAppVersions(VuezoneModel.getLatestVersion(),
                    parseAppVersion(AppSingleton.getInstance().applicationVersionName)) >
            0

    /**
     * A null enforce flag counts as no enforced update.
     */
    private fun isEnforceUpdate() = VuezoneModel.getEnforceUpdate() ?: false

    internal fun provideSessionInitializeState(success: Boolean): SessionInitializeStateHolder  {
        return if (success) {
            SessionInitializeStateHolder(
                    success = true,
                    ppAndTosState = PpAndTosState(
                            isTOSNeeded = isTosNeeded(),
                            isPPNeeded = isPpNeeded(),
                    ),
                    appUpdateState = AppUpdateState(
                            isUpdateAvaible = isUpdateAvailable(),
                            isUpdateEnfarced = isEnforceUpdate(),
                    )
            )
        } else {
            // The failure state requests nothing: no terms, policy or update prompt.
            SessionInitializeStateHolder(
                    success = false,
                    ppAndTosState = PpAndTosState(
                            isTOSNeeded = false,
                            isPPNeeded = false,
                    ),
                    appUpdateState = AppUpdateState(
                            isUpdateAvaible = false,
                            isUpdateEnfarced = false,
                    )
            )
        }
    }
}
