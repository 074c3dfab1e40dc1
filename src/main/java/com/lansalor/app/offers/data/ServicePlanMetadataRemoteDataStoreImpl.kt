/*
 * Fetches the service plan metadata list over HTTP and turns the callback-based request into a
 * suspend function. The request reports to an anonymous result processor, which resumes the
 * suspended coroutine exactly once: with a parsed PlansMetadata on a non-null result, or with
 * ServicePlanMetadataDataStoreException on a null result or a failure. Cancelling the waiting
 * coroutine cancels the underlying request.
 */
package com.lansalor.app.offers.data

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.offers.model.PlansMetadata
import com.lansalor.app.serviceplan.data.exception.ServicePlanMetadataDataStoreException
import com.lansalor.app.communication.processor.OnResultProcessor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Implementation of [ServicePlanMetadataRemoteDataStore].
 *
 */
class ServicePlanMetadataRemoteDataStoreImpl : ServicePlanMetadataRemoteDataStore {

    /**
     * The caller suspends until one callback fires, then gets the parsed metadata or the thrown
     * exception.
     */
    override suspend fun getServicePlansMetadata(): PlansMetadata =
        suspendCancellableCoroutine { continuation ->
            val request = HttpApi.getInstance().getCurrentServicePlanMetaData(null, object : OnResultProcessor<JSONArray?> {
                override fun onSuccess(result: JSONArray?) {
                    if (result != null) {
                        // The TypeToken keeps the generic element type at runtime, so Gson builds
                        // PlanMetadata items rather than untyped maps.
                        val listType = object : TypeToken<List<PlanMetadata>>() {}.type
                        val metadata =
                            Gson().fromJson<List<PlanMetadata>>(result.toString(), listType)
                        continuation.resume(PlansMetadata(metadata))
                    } else {
                        continuation.resumeWithException(
                            ServicePlanMetadataDataStoreException(
                                "Request executed successfully, but result is `null`"
                            )
                        )
                    }
                }

                override fun onFailure(code: Int, error: String?) {
                    // A null error prints as "null" in the message, for example "Code: 500, error:
                    // null".
                    continuation.resumeWithException(
                        ServicePlanMetadataDataStoreException("Request failed. Code: $code, error: $error")
                    )
                }
            })

            // This hooks coroutine cancellation to cancel(true) on the request returned above.
            continuation.invokeOnCancellation { request.cancel(true) }
        }

}
