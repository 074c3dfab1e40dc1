/*
 * Turns the callback-based place details fetch for the place id fixed at construction into a
 * suspend call. Success resumes with the details, failure rethrows the error in the caller, and
 * cancelling the coroutine cancels the fetcher.
 */
package com.lansalor.app.settings.locations.edit

import com.lansalor.externalservices.geo.places.PlaceDetails
import com.lansalor.externalservices.geo.places.PlacesFetcher
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class GetPlaceDetailsInteractor(
    private val placesFetcher: PlacesFetcher,
    private val placeId: String
) {
    suspend operator fun invoke(): PlaceDetails = suspendCancellableCoroutine { continuation ->
        placesFetcher.fetchPlace(placeId, { continuation.resume(it) }, { continuation.resumeWithException(it) })
        continuation.invokeOnCancellation { placesFetcher.cancel() }
    }
}
