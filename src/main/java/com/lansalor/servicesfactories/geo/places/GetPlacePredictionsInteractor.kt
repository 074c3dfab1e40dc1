/*
 * Wraps the callback-based prediction lookup of PlacesFetcher in a suspending call that cancels
 * the fetcher when the coroutine is cancelled.
 */
package com.lansalor.servicesfactories.geo.places

import com.lansalor.externalservices.geo.places.PlacesFetcher
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class GetPlacePredictionsInteractor(private val placesFetcher: PlacesFetcher) {

    /**
     * The map from the result callback is returned unchanged, and an error passed to the error
     * callback is thrown from this call.
     */
    suspend operator fun invoke(address: String): Map<String, String> = suspendCancellableCoroutine { continuation ->
        placesFetcher.fetchPlacePredictions(
            address,
            result = { predictions -> continuation.resume(predictions) },
            error = { error -> continuation.resumeWithException(error) }
        )

        continuation.invokeOnCancellation {
            placesFetcher.cancel()
        }
    }

}
