/*
 * Turns the callback-based offers HTTP request into a suspending call. A successful JSON array
 * resumes the caller with offers parsed from it, while a null array or a failure resumes it with
 * an exception. Cancelling the waiting coroutine also cancels the started request task.
 */
package com.lansalor.app.offers.data

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.offers.data.exception.OffersDataStareException
import com.lansalor.app.offers.model.Offer
import com.lansalor.app.offers.model.Offers
import com.lansalor.app.communication.processor.OnResultProcessor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONArray

class OffersRemoteDataStoreImpl : OffersRemoteDataStore {

    override suspend fun getOffers(): Offers = suspendCancellableCoroutine { continuation ->
        val getOffersV6Task = HttpApi.getInstance().getOffersV6(object : OnResultProcessor<JSONArray?> {
            override fun onSuccess(result: JSONArray?) {
                // A successful response whose array is null is raised as an error rather than
                // turned into empty offers.
                if (result == null) {
                    continuation.resumeWithException(
                        OffersDataStareException(message = "Request executed successfully, but result is `null`")
                    )
                    return
                }

                // The array is turned back into text and Gson reads it as a list of Offer, so an
                // empty array "[]" gives offers with an empty list.
                continuation.resume(
                    Offers(
                        availableOffers = Gson().fromJson(
                            /* json = */ result.toString(),
                            /* typeOfT = */ object : TypeToken<List<Offer>>() {}.type
                        )
                    )
                )

            }

            override fun onFailure(code: Int, error: String?) {
                continuation.resumeWithException(
                    OffersDataStareException(message = "Request failed. Code: $code, error: $error")
                )
            }
        })
        // This is registered after the request starts, so the returned task handle is available
        // here to cancel with interruption.
        continuation.invokeOnCancellation {
            getOffersV6Task.cancel(/* mayInterruptIfRunning = */ true)
        }
    }

}
