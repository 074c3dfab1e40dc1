package com.lansalor.app.settings.emergencyresponse.setup

import com.lansalor.app.OneTimeVerificationCodeProvider
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.e911.interactor.GetOwned911LocationJsonInteractor
import com.lansalor.app.remoteconfig.IRemoteConfigRepo
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.app.settings.emergencyresponse.setup.domain.SetEmergencyResponseOnboardedAtLeastOnceInteractor
import com.lansalor.app.settings.emergencyresponse.setup.jsbridge.JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
import com.lansalor.app.settings.emergencyresponse.setup.mapper.ContactTypeToJsBridgeValueMapper
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationJsonInteractor
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.logger.ArloLog
import com.lansalor.webextension.domain.WebExtensionConfiguration
import com.lansalor.webextension.ui.WebExtensionPresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.reflect.KCallable
import org.json.JSONArray

/**
 * Drives the emergency response set-up web page: it hands the page the access token, the
 * emergency and user location ids and the shared user's contact type, and answers the page's
 * bridge calls. Data changes reported by the page refresh the emergency locations and close the
 * screen.
 */
class EmergencyResponseSetUpPresenter(
    accessToken: String,
    private val locationId: String?,
    private val userLocationId: String?,
    private val contactType: ContactType?,
    private val preferencesManager: AppPreferencesManager,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val e911LocationStorage: E911LocationStorage,
    private val remoteConfigRepository: IRemoteConfigRepo,
    @Suppress("UNUSED_PARAMETER") userLocationsRepository: UserLocationsRepository,
    webConfiguration: WebExtensionConfiguration,
    jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter: JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter,
    private val verificationCodeProvider: OneTimeVerificationCodeProvider
) : WebExtensionPresenter<EmergencyResponseSetUpView>(webConfiguration, accessToken) {

    private val emergencyResponseJsBridgeActionsExecutor = EmergencyResponseJsBridgeActionsExecutor(
        jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
    )
    private var invalidateRepositoryJob: Job? = null

    /**
     * Read-only values the page can query. The keys are the names the web side uses, so they must
     * stay as they are.
     */
    override fun getJsBridgeGetProperties(): Map<String, KCallable<Any>> {
        return mapOf(
            "locationId" to emergencyResponseJsBridgeActionsExecutor::getLocationId,
            "userLocationId" to emergencyResponseJsBridgeActionsExecutor::getUserLocationId,
            "contactType" to emergencyResponseJsBridgeActionsExecutor::getContactType,
            "isLocationAvailable" to emergencyResponseJsBridgeActionsExecutor::isLocationAvailable
        )
    }

    override fun getJsBridgeMethods(): Map<String, KCallable<Any>> {
        return mapOf(
            "onSuccess" to emergencyResponseJsBridgeActionsExecutor::onSuccess,
            "getErLocation" to emergencyResponseJsBridgeActionsExecutor::getEmergencyResponseLocation,
            "getE911Location" to emergencyResponseJsBridgeActionsExecutor::get911Location,
            "openKBArticle" to emergencyResponseJsBridgeActionsExecutor::openKbArticle,
            "getVerificationCode" to emergencyResponseJsBridgeActionsExecutor::getVerificationCode
        )
    }

    /**
     * Name under which the access token given to the base presenter is passed to the web page.
     */
    override fun getTokenName(): String = "securityToken"

    override fun onWebAuthInfoSuccess() {
        view?.loadMainWebPage()
    }

    override fun onWebAuthInfoFailed() {
        view?.showErrorAndClose()
    }

    override fun close(redirectTo: String) {
        invalidateDataAndFinish()
    }

    /**
     * Only one refresh-and-finish runs at a time. A second call while the job is active is
     * dropped, so its result event is lost even if the first call passed none.
     */
    private fun invalidateDataAndFinish(result: EmergencyDataUpdatedEvent? = null) {
        if (invalidateRepositoryJob?.isActive == true) return
        invalidateRepositoryJob = presenterScope.launch {
            view?.startLoading()
            try {
                // Any refresh failure is logged and swallowed, so the screen always stops loading
                // and finishes.
                RefreshEmergencyLocationsInteractor(emergencyLocationsRepository).invoke()
            } catch (e: EmergencyAccessTransactionException) {
                ArloLog.w(this@EmergencyResponseSetUpPresenter.TAG, "Updating locations failed.", e)
            } catch (e: Exception) {
                ArloLog.e(this@EmergencyResponseSetUpPresenter.TAG, "Updating locations failed.", e)
            }
            view?.stopLoading()
            if (result != null) {
                view?.finishWithResult(result)
            } else {
                view?.finish()
            }
        }.apply {
            // The handle is cleared when the job ends, so a later close or data change can start
            // a new refresh.
            invokeOnCompletion {
                invalidateRepositoryJob = null
            }
        }
    }

    /**
     * The JS bridge calls these members by reflection through the maps above. Renaming or changing
     * the signature of a mapped member breaks that bridge entry.
     */
    inner class EmergencyResponseJsBridgeActionsExecutor(
        private val jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter: JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
    ) {

        /**
         * A null id is exposed to the web page as an empty string, not as null.
         */
        fun getLocationId() = locationId ?: ""

        fun getUserLocationId() = userLocationId ?: ""

        /**
         * Owners have no contact type; the page then gets an empty string.
         */
        fun getContactType() = contactType?.let(ContactTypeToJsBridgeValueMapper()) ?: ""

        fun isLocationAvailable() = remoteConfigRepository.isEmergencyLocationInjectionForWebEnabled

        suspend fun getVerificationCode() = verificationCodeProvider.getVerificationCode() ?: ""

        /**
         * Statuses that change emergency data refresh the repository and close the screen.
         * onboardingFinished marks the onboarding done and shows the finished step; inviteFriend
         * leaves the screen open. Any unlisted status throws IllegalStateException.
         */
        fun onSuccess(dataChanged: String) {
            when (dataChanged) {
                "onboardingFinished" -> {
                    SetEmergencyResponseOnboardedAtLeastOnceInteractor(preferencesManager).invoke()
                    view?.navigateToEmergencyResponseSetupFinished()
                }
                "inviteFriend" -> view?.navigateToInviteFriends()
                "locationChanged" -> invalidateDataAndFinish()
                "petsChanged" -> invalidateDataAndFinish()
                "petsRemoved" -> invalidateDataAndFinish(
                    jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter.convert(dataChanged)
                )
                "phoneChanged" -> invalidateDataAndFinish(
                    jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter.convert(dataChanged)
                )
                "membersChanged" -> invalidateDataAndFinish()
                "membersRemoved" -> invalidateDataAndFinish(
                    jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter.convert(dataChanged)
                )
                else -> throw IllegalStateException("Unsupported 'dataChanged' value: '$dataChanged'")
            }
        }

        // All methods below should contain JS Bridge methods ONLY

        fun getEmergencyResponseLocation(): String {
            // Always a JSON array string: "[]" when there is no location id or no stored JSON,
            // otherwise one element.
            val array = JSONArray()
            locationId?.let {
                GetEmergencyLocationJsonInteractor(emergencyLocationsRepository).invoke(it)?.apply {
                    array.put(this)
                }
            }
            return array.toString()
        }

        fun get911Location(): String {
            val array = JSONArray()
            GetOwned911LocationJsonInteractor(e911LocationStorage).invoke()?.apply {
                array.put(this)
            }
            return array.toString()
        }

        fun openKbArticle(url: String) {
            // URLs that fail the allow check are only logged, forced to Crashlytics.
            if (isExternalUrlAllowed(url)) {
                view?.navigateToKbArticle(url)
            } else {
                ArloLog.w(this@EmergencyResponseSetUpPresenter.TAG, "User trying to open untrusted url: $url", null, true)
            }
        }
    }
}
