/*
 * Fetches the current service plans through HttpApi and turns its callback into a suspending call.
 * On success the coroutine resumes with Plans parsed by Gson. A null body, a body without
 * planDetails, or an HTTP failure resumes it with a ServicePlanDataStoreException instead.
 * Cancelling the coroutine cancels the HTTP call.
 */
package com.lansalor.app.serviceplan.data

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.serviceplan.data.exception.ServicePlanDataStoreException
import com.lansalor.app.serviceplan.model.Plans
import com.lansalor.app.communication.processor.OnResultProcessor
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ServicePlanRemoteDataStoreImpl : ServicePlanRemoteDataStore {

    override suspend fun getServicePlans(): Plans = suspendCancellableCoroutine { continuation ->
        val httpCall = HttpApi.getInstance().getCurrentServicePlanLevelV5(object: OnResultProcessor<JSONObject?> {

            override fun onSuccess(result: JSONObject?) {
                if (result == null) {
                    continuation.resumeWithException(ServicePlanDataStoreException("Request executed successfully, but result is `null`"))
                    return
                }

                // This check only confirms that the key is present. Gson then parses the whole
                // response object into Plans.
                if (result.has("planDetails")) {
                    val servicePlan = Gson().fromJson(result.toString(), Plans::class.java)
                    continuation.resume(servicePlan)
                } else {
                    continuation.resumeWithException(ServicePlanDataStoreException("Request executed successfully, but result is no `planDetails` in response"))
                }
            }

            override fun onFailure(httpStatusCode: Int,  errorMessage: String?) {
                continuation.resumeWithException(ServicePlanDataStoreException("Request failed. Code: $httpStatusCode, error: $errorMessage"))
            }
        })

        // This is registered after the request has started, so a cancellation reaches the call
        // that is already in flight.
        continuation.invokeOnCancellation {
            httpCall.cancel(true)
        }
    }
}
