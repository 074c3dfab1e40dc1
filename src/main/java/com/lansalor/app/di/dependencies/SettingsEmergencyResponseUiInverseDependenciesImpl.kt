/*
 * Supplies the emergency response settings UI with interactors and a router from the app. Every
 * property is a getter expression, so each read produces its value again instead of returning a
 * stored field. Most values are constructed here from repositories or DeviceUtils, while the
 * country-code interactors come from the module provider of AppSingleton. The terms-of-service URL
 * is fetched by turning the callback request of HttpApi into a suspend call. That call converts
 * each failure path into an exception and ties request cancellation to coroutine cancellation.
 */
package com.lansalor.app.di.dependencies

import android.os.AsyncTask

import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.emergency.EmergencyResponseSetupSetupOuterRouterImpl
import com.lansalor.app.locations.domain.IsLocationAddressCorrectInteractorImpl
import com.lansalor.app.settings.emergencyresponse.location.domain.IsVideoVerificationAllowedInteractorImpl
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.feature.access.domain.IsEmergencyLocationModificationAllowedInteractorImpl
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.user.IsEmergencyLocationModificationAllowedInteractor
import com.lansalor.location.countrycode.domain.interactor.GetLocalizedAddressMetadataInteractor
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.di.inverse.SettingsEmergencyResponseUiInverseDependencies
import com.lansalor.settings.emergency.routers.EmergencyResponseSetupOuterRouter
import com.lansalor.settings.emergency.ui.domain.interactor.GetTermsOfServiceUrlInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.IsLocationAddressCorrectInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class SettingsEmergencyResponseUiInverseDependenciesImpl :
    SettingsEmergencyResponseUiInverseDependencies {

    /**
     * Wraps a GetEmergencyLocationFromCacheInteractor around the repository returned by
     * provideEmergencyLocationsRepository, and a new chain is built on each read.
     */
    override val isLocationAddressCorrectInteractor: IsLocationAddressCorrectInteractor get() =
        IsLocationAddressCorrectInteractorImpl(
            getEmergencyLocationFromCacheInteractor = GetEmergencyLocationFromCacheInteractor(
                emergencyLocationsRepository = provideEmergencyLocationsRepository()
            )
        )

    override val isEmergencyLocationModificationAllowedInteractor: IsEmergencyLocationModificationAllowedInteractor get() =
        IsEmergencyLocationModificationAllowedInteractorImpl()

    override val emergencyResponseSetupOuterRouter: EmergencyResponseSetupOuterRouter get() =
        EmergencyResponseSetupSetupOuterRouterImpl()

    /**
     * Both country-code interactors are delegated to countryCodeModule instead of being
     * constructed here, and they are looked up through AppSingleton on every read.
     */
    override val getLocalizedAddressMetadataInteractor: GetLocalizedAddressMetadataInteractor
        get() = AppSingleton.getInstance().moduleProvider.countryCodeModule.provideGetLocalizedAddressMetadataInteractor()

    override val getStatesModeByCountryCodeInteractor: GetStatesModeByCountryCodeInteractor
        get() = AppSingleton.getInstance().moduleProvider.countryCodeModule.provideGetStatesModeByCountryCodeInteractor()

    override val isVideoVerificationAllowedInteractor: IsVideoVerificationAllowedInteractor get() =
        IsVideoVerificationAllowedInteractorImpl(
            deviceUtils = DeviceUtils.getInstance()
        )

    /**
     * Each read creates a new anonymous interactor, but all of them go through getTocLink, so
     * every execute() issues its own getCurrentURLForTOC request.
     */
    override val getTermsOfServiceUrlInteractor: GetTermsOfServiceUrlInteractor
        get() = object : GetTermsOfServiceUrlInteractor {
            override suspend fun execute(): String {
                return getTocLink()
            }
        }

    /**
     * Suspends until a callback fires and resumes the continuation once on each path: with the
     * link string on success, or with an exception otherwise. Callers of execute() therefore see
     * failures as thrown exceptions.
     */
    private suspend fun getTocLink(): String = suspendCancellableCoroutine { cont ->
        val tocRequestTask: AsyncTask<*, *, *> = HttpApi.getInstance().getCurrentURLForTOC(
            object : OnResultProcessor<JSONObject?> {
                public override fun onSuccess(result: JSONObject?) {
                    ArloLog.d(
                        TAG, "APD - JSONResponse from termsAndConditionsLink: "
                        + result?.toString()
                    )
                    // A null body counts as a failure even though onSuccess was called.
                    if (result == null) {
                        cont.resumeWithException(Exception("result is null"))
                        return
                    }
                    // optBoolean defaults to false, so a response without the success key fails
                    // the same way as success=false. A body of {"success":true} with no data key
                    // is also rejected here.
                    if (!result.optBoolean("success", false) || !result.has("data")) {
                        cont.resumeWithException(Exception("Response was not success or data is missing"))
                        return
                    }
                    val data = result.getJSONObject("data")
                    // The link must be at data.tocLink; any other shape ends in the exception
                    // below.
                    if (!data.has("tocLink")) {
                        cont.resumeWithException(Exception("No ToC link in the response"))
                        return
                    }
                    val tocLink = data.getString("tocLink")
                    cont.resume(tocLink)
                }

                public override fun onFailure(code: Int, error: String?) {
                    ArloLog.w(
                        TAG,
                        "Basestation request failed on hmsweb. Error ID:" + code + " Error message:" + error
                    )
                    // The code and error message only reach the log; the exception passed to the
                    // caller has fixed text.
                    cont.resumeWithException(Exception("ToC requst failed - error"))
                }
            }
        )
        // Abort the pending request when the caller is cancelled
        cont.invokeOnCancellation {
            // cancel(true) lets AsyncTask interrupt its worker if the request is already running.
            // If a callback arrives after cancellation, the cancelled continuation ignores its
            // resume.
            tocRequestTask.cancel(true)
        }
    }
}
