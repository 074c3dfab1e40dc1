package com.lansalor.app.settings.locate

import com.lansalor.externalservices.geo.OnLocationsFetchedCallback
import com.lansalor.externalservices.geo.geocoder.Geocoder
import com.lansalor.externalservices.geo.location.Location
import com.lansalor.ui.utils.LocaleUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Looks up the address of a GPS (WGS84) position in the display language. The first geocoding
 * result wins; no result gives null. Cancelling the coroutine cancels the lookup.
 */
class GetLocationNameInteractor(
    private val latitude: Double,
    private val longitude: Double,
    private val geocoder: Geocoder
) {

    suspend operator fun invoke(): String? = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { geocoder.cancelLoading() }
        geocoder.fetchLocationsForLocation(
            Location(latitude, longitude, Location.CoordinatesType.WGS84),
            LocaleUtils.getDefaultDisplayLocale().language,
            OnLocationsFetchedCallback { locations -> cont.resume(locations.firstOrNull()?.address) }
        )
    }
}
