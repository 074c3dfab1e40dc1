/*
 * Drives a setup step where the user chooses which camera devices take part in emergency video
 * verification, then saves the choice and moves on. When the view becomes visible, the location's
 * devices are loaded, reduced to those with a Camera resource type and converted into display rows
 * kept in deviceItems. That list is the state shared by the other actions: checkbox toggles
 * rewrite it and continue reads it. Continue saves only the selected rows as live-streaming
 * verification devices and navigates to the all-set page only after saving succeeds. The terms
 * action turns a callback-based HTTP request into a suspending call and opens the returned link in
 * a web frame.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.select

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetUpNativeContracts
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetupPage
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.function.SuspendAdapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.SaveVerificationDevicesInteractor
import com.lansalor.emergencyaccess.domain.location.model.VerificationDevice
import com.lansalor.emergencyaccess.domain.location.model.VerificationType
import com.lansalor.logger.ArloLog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import org.json.JSONObject

class EmergencyResponseSetUpVideoVerificationSelectPresenter(
    private val router: EmergencyResponseSetUpNativeContracts.Router?,
    private val repository: EmergencyLocationsRepository,
    private val locationId: String,
    private val deviceUtils: DeviceUtils,
    private val videoVerificationDevicesDisplayAdapter: SuspendAdapter<List<ArloSmartDevice>, List<VideoVerificationDevicesDisplay>>,
    private val deprecatedGetLocationDevicesInteractor: DeprecatedGetLocationDevicesInteractor? = null
) : EmergencyResponseSetUpVideoVerificationSelectContracts.Presenter() {

    /**
     * Holds the rows currently shown, including each row's selection state; the view only ever
     * receives copies of it.
     */
    private val deviceItems = mutableListOf<VideoVerificationDevicesDisplay>()

    override fun onViewVisible() {
        presenterScope.launch {
            view?.startLoading()
            // Clearing first keeps repeated visibility from duplicating rows, but it also resets
            // any selections made before the reload.
            deviceItems.clear()
            deviceItems.addAll(videoVerificationDevicesDisplayAdapter.convert(getVideoVerificationEligibleDevices()))
            // Passing a snapshot keeps later in-place edits from changing the list the view
            // already holds.
            view?.setItems(deviceItems.toList())
            view?.stopLoading()
        }
    }

    override fun checkVideoVerificationDevicesDisplay(deviceUniqueId: String, checked: Boolean) {
        // Every row with a matching id is replaced by a copy with the new flag; an unknown id
        // leaves the rows unchanged, though the view is still refreshed.
        deviceItems.replaceAll {
            if (it.deviceUniqueId == deviceUniqueId) {
                it.copy(deviceSelected = checked)
            } else {
                it
            }
        }
        view?.setItems(deviceItems.toList())
    }

    private fun getVideoVerificationEligibleDevices(): List<ArloSmartDevice> =
        deprecatedGetLocationDevicesInteractor?.invoke()?.filter {
            it.getDeviceCapabilities()?.hasResourceType(DeviceCapabilities.ResourceType.Camera) == true
        } ?: emptyList()

    override fun onContinueClick() {
        presenterScope.launch {
            view?.startLoading()
            // Rows are mapped whether or not they are selected; unselected rows are dropped later,
            // in saveVideoVerificationDevices.
            val results = deviceItems.map {
                VideoVerificationDevicesResults(it.deviceUniqueId, it.deviceSelected)
            }
            // Saving finishes before navigating; if it fails, loading stops, the error is reported
            // and navigation is skipped.
            try {
                saveVideoVerificationDevices(results)
            } catch (e: CancellationException) {
                // Rethrowing lets coroutine cancellation propagate without stopping the loading
                // indicator or reporting an error.
                throw e
            } catch (e: Exception) {
                ArloLog.e(TAG, "Error during saving video verification devices", e)
                view?.stopLoading()
                VuezoneModel.reportUIError(null, e.toString())
                return@launch
            }
            view?.stopLoading()
            router?.navigateToPage(EmergencyResponseSetupPage.ALL_SET)
        }
    }

    override fun onTosClick() {
        presenterScope.launch {
            view?.startLoading()
            // Unlike continue, a cancellation here is caught and swallowed, so execution still
            // reaches stopLoading below.
            try {
                // Wait for the response
                val tocLink = getTocLink()
                router?.toWebFrameScreen(tocLink)
            } catch (e: CancellationException) {
                // Cancelled requests are not reported
            } catch (e: Exception) {
                // Handle the exception if the ToC link cannot be fetched
                VuezoneModel.reportUIError(null, e.toString())
            }
            view?.stopLoading()
        }
    }

    private suspend fun getTocLink(): String {
        // The coroutine stays suspended until one of the callbacks resumes it, which each callback
        // path does exactly once.
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance()
                .getCurrentURLForTOC(object : OnResultProcessor<JSONObject> {
                    override fun onSuccess(result: JSONObject) {
                        ArloLog.d(TAG, "APD - JSONResponse from termsAndConditionsLink: " + result.toString())

                        if (result != null) {
                            // Only a body shaped like {"success":true,"data":{"tocLink":"x"}}
                            // resumes with "x"; missing success, data or tocLink all resume with
                            // an exception that onTosClick reports.
                            if (result.optBoolean("success", false) && result.has("data")) {
                                val data = result.getJSONObject("data")
                                if (data.has("tocLink")) {
                                    val tocLink = data.getString("tocLink")
                                    continuation.resume(tocLink)   // Successfully resolve with ToC link
                                } else {
                                    continuation.resumeWithException(Exception("No ToC link in the response")) // ToC link missing
                                }
                            } else {
                                continuation.resumeWithException(Exception("Response was not success or data is missing"))
                            }
                        } else {
                            continuation.resumeWithException(Exception("result is null"))
                        }
                    }

                    override fun onFailure(code: Int, error: String?) {
                        ArloLog.w(
                            TAG,
                            "Basestation request failed on hmsweb. Error ID:$code Error message:$error"
                        )
                        continuation.resumeWithException(Exception("ToC requst failed - error"))
                    }
                })

            // If the waiting coroutine is cancelled, the running HTTP task is cancelled too, with
            // interruption allowed.
            continuation.invokeOnCancellation {
                task.cancel(true)
            }
        }
    }

    /**
     * A callback form of the terms request: it stops loading first, then opens the link only when
     * success, data and tocLink are all present, and otherwise does nothing visible.
     */
    val responseProcessor: OnResultProcessor<JSONObject?> = object : OnResultProcessor<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                view?.stopLoading()

                ArloLog.d(TAG, "APD - JSONResponse from termsAndConditionsLink: " + result.toString())

                result?.let {
                    if (it.optBoolean("success", false)) {
                        if (it.has("data")) {
                            val data = it.getJSONObject("data")

                            if (data.has("tocLink")) {
                                val tocLink = data.getString("tocLink")
                                router?.toWebFrameScreen(tocLink)
                            }
                        }
                    }
                }
            }

            override fun onFailure(code: Int, error: String?) {
                ArloLog.w(
                    TAG,
                    "Basestation request failed on hmsweb. Error ID:$code Error message:$error"
                )
                view?.stopLoading()
                // Failures are reported with an empty string as the first argument and the
                // server's error text, which may be null.
                VuezoneModel.reportUIError("", error)
            }
        }

    private suspend fun saveVideoVerificationDevices(results: List<VideoVerificationDevicesResults>) {
        // Each selected result is resolved to a camera by unique id; for example, two rows with
        // one checked save a single VerificationDevice, and no checked rows save an empty list.
        SaveVerificationDevicesInteractor(repository).invoke(locationId, results.filter { it.deviceSelected }.map {
            val camera = deviceUtils.getCameraByUniqueId(it.deviceUniqueId)
            VerificationDevice(
                camera.deviceId ?: "",
                VerificationType.LIVESTREAMING,
                camera.uniqueId ?: "",
                camera.modelId ?: "",
                null,
            )
        })
    }
}
