/*
 * Runs a web extension screen for one emergency location. It exposes bridge methods and read-only
 * properties to the page, and it loads the main page once web auth succeeds or shows an error and
 * closes when auth fails. Both a close request and a reported phone change go through
 * invalidateDataAndFinish, which refreshes emergency locations and then finishes the view. At most
 * one refresh job is active at a time, and a request that arrives while one runs is dropped
 * together with its update event.
 */
package com.lansalor.settings.emergency.ui.web

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationJsonInteractor
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.providers.EmergencyDependenciesProviderImpl
import com.lansalor.settings.emergency.ui.web.jsbridge.EmergencyDataUpdatedEvent
import com.lansalor.settings.emergency.ui.web.jsbridge.JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
import com.lansalor.webextension.domain.WebExtensionConfiguration
import com.lansalor.webextension.ui.WebExtensionPresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.reflect.KCallable
import org.json.JSONArray

class ExtensionWebViewPresenter(
    private val locationId: String,
    accessToken: String,
    webConfiguration: WebExtensionConfiguration,
    jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter: JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
) : WebExtensionPresenter<ExtensionWebViewContract>(webConfiguration, accessToken) {

    /**
     * These are bound references to the inner executor, and the map keys are the names the page
     * calls.
     */
    override fun getJsBridgeMethods(): Map<String, KCallable<Any?>?> = mapOf(
        "onSuccess" to emergencyResponseJsBridgeActionsExecutor::onSuccess,
        "getErLocation" to emergencyResponseJsBridgeActionsExecutor::getEmergencyResponseLocation
    )

    /**
     * These are exposed to the page as readable properties rather than callable methods.
     */
    override fun getJsBridgeGetProperties(): Map<String, KCallable<Any?>?> = mapOf(
        "locationId" to emergencyResponseJsBridgeActionsExecutor::getLocationId,
        "schema" to emergencyResponseJsBridgeActionsExecutor::getSchema
    )

    private var redirectTo: String? = null

    override fun getTokenName() = "securityToken"

    override fun onWebAuthInfoSuccess() {
        view?.loadMainWebPage()
    }

    override fun onWebAuthInfoFailed() {
        view?.showErrorAndClose()
    }

    /**
     * Stores the redirect target and then takes the same refresh-then-finish path as a phone
     * change, but with no event, so the view gets a plain finish.
     */
    override fun close(redirectTo: String?) {
        this.redirectTo = redirectTo
        invalidateDataAndFinish()
    }

    private var invalidateRepositoryJob: Job? = null
    private fun invalidateDataAndFinish(propertyUpdateEvent: EmergencyDataUpdatedEvent? = null) {
        // The expression isActive != true holds both when no job exists and when the last job has
        // completed, so a new refresh starts only in those cases.
        if (invalidateRepositoryJob?.isActive != true) {
            invalidateRepositoryJob = presenterScope.launch {
                view?.startLoading()
                try {
                    // Both catch branches log and continue, with transaction errors as warnings
                    // and all other exceptions as errors, so a failed refresh still stops loading
                    // and finishes the screen.
                    EmergencyDependenciesProviderImpl.run {
                        RefreshEmergencyLocationsInteractor(emergencyLocationsRepository).invoke()
                    }
                } catch (e: EmergencyAccessTransactionException) {
                    ArloLog.w(TAG, "Updating locations failed.", e)
                } catch (e: Exception) {
                    ArloLog.e(TAG, "Updating locations failed.", e)
                }
                view?.stopLoading()
                webExtensionDone(propertyUpdateEvent)
            }.apply {
                // Clearing the reference on completion lets a later close or phone change start a
                // new refresh.
                invokeOnCompletion {
                    invalidateRepositoryJob = null
                }
            }
        }
    }

    private fun webExtensionDone(propertyUpdateEvent: EmergencyDataUpdatedEvent? = null) {
        // Falls back to a plain finish when there is no event or no view to deliver it to
        propertyUpdateEvent?.let { view?.finishWithResult(it) } ?: view?.finish()
    }

    private val emergencyResponseJsBridgeActionsExecutor = EmergencyResponseJsBridgeActionsExecutor(
        jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
    )

    private inner class EmergencyResponseJsBridgeActionsExecutor(
        private val jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter:
        JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
    ) {
        // Only "phoneChanged" is accepted, and the converted event reaches the view through
        // finishWithResult after the refresh. Any other string throws IllegalStateException out of
        // the bridge call.
        fun onSuccess(dataChanged: String) {
            if (dataChanged == "phoneChanged") {
                invalidateDataAndFinish(
                    jsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter.convert(
                        dataChanged
                    )
                )
            } else {
                throw IllegalStateException("Unsupported 'dataChanged' value: '$dataChanged'")
            }
        }

        // Returns a JSON array as a string, holding one element when the repository has JSON for
        // locationId and otherwise "[]", so the page receives an array either way.
        fun getEmergencyResponseLocation(): String {
            val result = JSONArray()
            EmergencyDependenciesProviderImpl.run {
                val location = GetEmergencyLocationJsonInteractor(emergencyLocationsRepository)
                    .invoke(locationId)
                location?.let {
                    result.put(it)
                }
            }
            return result.toString()
        }

        // This reads the presenter's constructor value, which is why the executor is an inner
        // class.
        fun getLocationId(): String = locationId

        fun getSchema() = "v1"
    }
}
