/*
 * Runs the direct dispatch setup screen as a web page that talks to the app through a JS bridge.
 * The bridge gets read-only properties and callable methods from two maps, and every entry in both
 * maps points at the same inner executor. Auth success loads the main page, and auth failure
 * closes the screen. Page status reports and close both lead to one refresh of the emergency
 * locations, after which the view finishes. invalidateRepositoryJob is the shared state that stops
 * a second refresh from starting while one is running.
 */
package com.lansalor.app.settings.directdispatch.setup

import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.e911.interactor.GetOwned911LocationJsonInteractor
import com.lansalor.app.remoteconfig.IRemoteConfigRepo
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.app.settings.directdispatch.setup.domain.SetDirectDispatchOnboardedAtLeastOnceInteractor
import com.lansalor.app.settings.directdispatch.setup.jsbridge.JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
import com.lansalor.app.settings.directdispatch.setup.sms.OneTimeVerificationCodeProvider
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationJsonInteractor
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.webextension.domain.WebExtensionConfiguration
import com.lansalor.webextension.ui.WebExtensionPresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.reflect.KCallable
import org.json.JSONArray

class DirectDispatchSetUpPresenter(
    accessToken: String,
    private val locationId: String?,
    private val preferencesManager: AppPreferencesManager,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val e911LocationStorage: E911LocationStorage,
    private val remoteConfigRepository: IRemoteConfigRepo,
    webConfiguration: WebExtensionConfiguration,
    jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter: JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter,
    private val verificationCodeProvider: OneTimeVerificationCodeProvider
) : WebExtensionPresenter<DirectDispatchSetUpView>(webConfiguration, accessToken) {

    /**
     * Built once per presenter. The bound references in both bridge maps point at this single
     * instance.
     */
    private val directDispatchJsBridgeActionsExecutor = DirectDispatchJsBridgeActionsExecutor(
        jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
    )
    /**
     * Non-null only while a refresh-and-finish coroutine exists. The completion handler clears it,
     * so a later call can start a new one.
     */
    private var invalidateRepositoryJob: Job? = null

    /**
     * Values the page reads as properties. locationId falls back to an empty string when the
     * presenter was given no id.
     */
    override fun getJsBridgeGetProperties(): Map<String, KCallable<Any>> {
        return mapOf(
            "locationId" to directDispatchJsBridgeActionsExecutor::getLocationId,
            "isLocationAvailable" to directDispatchJsBridgeActionsExecutor::isLocationAvailable

        )
    }

    override fun getJsBridgeMethods(): Map<String, KCallable<Any>> {
        return mapOf(
            "onSuccess" to directDispatchJsBridgeActionsExecutor::onSuccess,
            "getErLocation" to directDispatchJsBridgeActionsExecutor::getEmergencyResponseLocation,
            "getE911Location" to directDispatchJsBridgeActionsExecutor::get911Location,
            "openKBArticle" to directDispatchJsBridgeActionsExecutor::openKbArticle,
            "getVerificationCode" to directDispatchJsBridgeActionsExecutor::getVerificationCode
        )
    }

    override fun getTokenName(): String = "securityToken"

    override fun onWebAuthInfoSuccess() {
        view?.loadMainWebPage()
    }

    override fun onWebAuthInfoFailed() {
        view?.showErrorAndClose()
    }

    /**
     * Closing goes through the same refresh as a data change, so the locations are reloaded before
     * the view finishes without a result.
     */
    override fun close() {
        invalidateDataAndFinish()
    }

    private fun invalidateDataAndFinish(result: EmergencyDataUpdatedEvent? = null) {
        // A call that arrives while a refresh is running is ignored, along with its result. For
        // example, "membersRemoved" followed quickly by close gives one refresh, then one finish
        // carrying the removal event.
        if (invalidateRepositoryJob?.isActive == true) return
        invalidateRepositoryJob = presenterScope.launch {
            // Show progress bar
            view?.startLoading()
            // Update repository
            try {
                // A failed refresh never blocks finishing. Transaction failures are logged as
                // warnings and other exceptions as errors, and then the view still stops loading
                // and finishes.
                RefreshEmergencyLocationsInteractor(emergencyLocationsRepository).execute()
            } catch (e: EmergencyAccessTransactionException) {
                ArloLog.w(this.getTAG(), "Updating locations failed.", e)
                // Don't prevent closing in this case
            } catch (e: Exception) {
                ArloLog.e(this.getTAG(), "Updating locations failed.", e)
                // Don't prevent closing in this case
            }
            // Hide progress bar
            view?.stopLoading()
            // Finish
            if (result != null) {
                // Only petsRemoved, phoneChanged and membersRemoved pass a non-null result, so
                // only those finish with an event.
                view?.finishWithResult(result)
            } else {
                view?.finish()
            }
        }.apply {
            // Runs on normal completion and on cancellation, so the guard above cannot stay stuck
            // on a finished job.
            invokeOnCompletion {
                invalidateRepositoryJob = null
            }
        }
    }

    inner class DirectDispatchJsBridgeActionsExecutor(
        private val jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter: JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
    ) {

        fun getLocationId() = locationId ?: ""

        /**
         * Asks remote config on each read instead of caching the flag.
         */
        fun isLocationAvailable() = remoteConfigRepository.isEmergencyLocationInjectionForWebEnabled()

        suspend fun getVerificationCode() = verificationCodeProvider.getVerificationCode()

        /**
         * onboardingFinished only stores the onboarded flag and leaves the screen open.
         * inviteFriend navigates away. The other change statuses refresh and then finish, and the
         * three removal or phone statuses also turn the status string into the returned event. Any
         * other string throws IllegalStateException.
         */
        fun onSuccess(dataChanged: String) {
            // Perform particular feature changes for individual statuses
            when (dataChanged) {
                "onboardingFinished" -> SetDirectDispatchOnboardedAtLeastOnceInteractor(
                    preferencesManager
                ).execute()
                "inviteFriend" -> view?.navigateToInviteFriends()
                "locationChanged" -> invalidateDataAndFinish()
                "petsChanged" -> invalidateDataAndFinish()
                "petsRemoved" -> invalidateDataAndFinish(
                    jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter.convert(
                        dataChanged
                    )
                )
                "phoneChanged" -> invalidateDataAndFinish(
                    jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter.convert(
                        dataChanged
                    )
                )
                "membersChanged" -> invalidateDataAndFinish()
                "membersRemoved" -> invalidateDataAndFinish(
                    jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter.convert(
                        dataChanged
                    )
                )
                else -> throw IllegalStateException("Unsupported 'dataChanged' value: '$dataChanged'")
            }
        }

        // All methods below should contain JS Bridge methods ONLY

        fun getEmergencyResponseLocation(): String {
            // Returns JSON array text with at most one element. It is "[]" when locationId is null
            // or the interactor finds nothing.
            val array = JSONArray()
            // Use static locationId to refer always to the same initial location
            locationId?.let {
                GetEmergencyLocationJsonInteractor(
                    emergencyLocationsRepository
                ).invoke(it)?.apply {
                    array.put(this)
                }
            }

            return array.toString()
        }

        fun get911Location(): String {
            val array = JSONArray()
            // Same zero-or-one element array as above, but for the owned 911 location from local
            // storage, with no location id involved.
            GetOwned911LocationJsonInteractor(e911LocationStorage).execute()?.apply {
                array.put(this)
            }

            return array.toString()
        }

        fun openKbArticle(url: String) {
            // Only URLs that pass isExternalUrlAllowed open an article. Any other URL is logged as
            // a user action, with the URL, and nothing opens.
            if (url.isExternalUrlAllowed()) {
                view?.navigateToKbArticle(url)
            } else {
                ArloLog.w(
                    this@DirectDispatchSetUpPresenter.getTAG(),
                    "User trying to open untrusted url: $url",
                    isUserAction = true
                )
            }
        }
    }
}
