/*
 * Wraps the callback-based place lookup of PlacesFetcher in a suspending call that waits until
 * either the result or the error callback resumes it.
 */
package com.lansalor.servicesfactories.geo.places

import com.lansalor.externalservices.geo.places.PlaceDetails
import com.lansalor.externalservices.geo.places.PlacesFetcher
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class GetPlaceDetailsInteractor(private val placesFetcher: PlacesFetcher) {

    suspend operator fun invoke(placeId: String): PlaceDetails =
        suspendCancellableCoroutine { continuation ->
            placesFetcher.fetchPlace(
                placeId = placeId,
                result = { placeDetails -> continuation.resume(placeDetails) },
                error = { error -> continuation.resumeWithException(error) }
            )
            // Registered after the fetch starts; cancel() takes no place id, so cancelling this
            // coroutine cancels the fetcher as a whole.
            continuation.invokeOnCancellation {
                placesFetcher.cancel()
            }
        }
}
