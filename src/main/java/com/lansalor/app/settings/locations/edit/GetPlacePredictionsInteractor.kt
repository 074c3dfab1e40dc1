/*
 * Turns the callback-based prediction lookup for the address fixed at construction into a suspend
 * call that returns the fetcher's map. Errors are rethrown in the caller, and cancelling the
 * coroutine cancels the fetcher.
 */
package com.lansalor.app.settings.locations.edit

import com.lansalor.externalservices.geo.places.PlacesFetcher
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class GetPlacePredictionsInteractor(
    private val placesFetcher: PlacesFetcher,
    private val address: String
) {
    suspend operator fun invoke(): Map<String, String> = suspendCancellableCoroutine { continuation ->
        placesFetcher.fetchPlacePredictions(address, { continuation.resume(it) }, { continuation.resumeWithException(it) })
        continuation.invokeOnCancellation { placesFetcher.cancel() }
    }
}
