/*
 * Wraps a callback-based HTTP request for a device's onboarding capabilities in a suspending call.
 * The model and device ids go to HttpApi. On success the result processor resumes the coroutine
 * with the JSON converted by OnboardingCapabilitiesAdapter; on failure it logs and resumes with an
 * exception. Cancelling the calling coroutine cancels the pending request.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree.onboardingcapabilities

import com.lansalor.app.communication.HttpApi
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.logger.ArloLog
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class GetOnboardingCapabilitiesInteractor(
    private val deviceId: String,
    private val modelId: String
) {
    /**
     * Requests the onboarding capabilities of the device; the pending request is cancelled
     * together with the coroutine.
     */
    suspend operator fun invoke(): OnboardingCapabilities =

        suspendCancellableCoroutine { continuation ->
            val onboardingCapabilities = HttpApi.getInstance().getOnboardingCapabilities(
                modelId,
                deviceId,
                object : OnResultProcessor<JSONObject> {
                    override fun onSuccess(result: JSONObject) {
                        continuation.resume(OnboardingCapabilitiesAdapter().convert(result!!))
                    }

                    override fun onFailure(code: Int, error: String?) {
                        ArloLog.e(TAG, "Failed to get onboarding capabilities. $code: $error")
                        // The failure code is only logged; the thrown Exception carries just the
                        // error text, so callers cannot tell failures apart by code.
                        continuation.resumeWithException(Exception("$error"))
                    }
                })

            // This needs the request handle that the call above returns, so it is registered after
            // the request has started.
            continuation.invokeOnCancellation {
                onboardingCapabilities.cancel(true)
            }
        }
}
