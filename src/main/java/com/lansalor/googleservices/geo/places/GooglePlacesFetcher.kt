/*
 * Looks up address suggestions and place details through the Places SDK. Construction initializes
 * Places from the app manifest's API key metadata when needed, then creates a client and one
 * autocomplete session token. If that setup throws, each later request reports the stored error
 * instead of running. Each request replaces the stored cancellation source, so cancel reaches only
 * the latest one. Results come back through callbacks: predictions as a map from full text to
 * place id, and details converted to PlaceDetails from address components.
 */
package com.lansalor.googleservices.geo.places

import android.content.Context
import android.content.pm.PackageManager
import com.lansalor.externalservices.geo.places.PlaceDetails
import com.lansalor.externalservices.geo.places.PlacesFetcher
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

class GooglePlacesFetcher(
    context: Context,
    private val language: String
) : PlacesFetcher() {

    /**
     * Created once, this token is reused by every prediction and fetchPlace call this instance
     * makes.
     */
    private lateinit var token: AutocompleteSessionToken
    private lateinit var client: PlacesClient
    /**
     * Holds only the source of the most recent request; starting a new request drops the earlier
     * one.
     */
    private var cancellation: CancellationTokenSource? = null
    private var initError: Throwable? = null

    init {
        // Places is process-wide, so initialization is skipped if it has already happened, for
        // example through another instance.
        if (!Places.isInitialized()) {
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData
                ?.getString(API_KEY_METADATA_NAME)
                ?.let { Places.initialize(context, it) }
        }

        // A failure here is kept and passed to later requests; client and token then stay uninitialized.
        kotlin.runCatching {
            client = Places.createClient(context)
            token = AutocompleteSessionToken.newInstance()
        }.onFailure { initError = it }
    }

    override fun fetchPlacePredictions(
        address: String,
        result: (Map<String, String>) -> Unit,
        error: (Throwable) -> Unit
    ) {

        // Returns early because client and token may be uninitialized when setup failed.
        initError?.let { error(it); return }

        cancellation = CancellationTokenSource()

        FindAutocompletePredictionsRequest.builder()
            .setTypesFilter(listOf("address"))
            .setSessionToken(token)
            .setCancellationToken(cancellation!!.token)
            .setQuery(address)
            .setCountry(language)
            .build()
            .let { client.findAutocompletePredictions(it) }
            .addOnSuccessListener {
                // Each prediction becomes a pair of its plain full text (null means no highlight
                // styling) and its place id. When two predictions have the same text, toMap keeps
                // the later id.
                it.autocompletePredictions
                    .asSequence()
                    .map { it.getFullText(null).toString() to it.placeId }
                    .toMap()
                    .let(result)
            }
            .addOnFailureListener(error)
    }

    override fun fetchPlace(
        placeId: String,
        result: (PlaceDetails) -> Unit,
        error: (Throwable) -> Unit
    ) {

        // Same early exit as for predictions: without it, an uninitialized client or token would
        // be used.
        initError?.let { error(it); return }

        cancellation = CancellationTokenSource()

        FetchPlaceRequest.builder(
            placeId, listOf(
                Place.Field.ADDRESS_COMPONENTS,
                Place.Field.ADDRESS,
                Place.Field.NAME,
                Place.Field.ID
            )
        )
            .setSessionToken(token)
            .setCancellationToken(cancellation!!.token)
            .build()
            .let { client.fetchPlace(it) }
            .addOnSuccessListener { result(mapPlaceDetailsResponse(it.place)) }
            .addOnFailureListener(error)
    }

    private fun mapPlaceDetailsResponse(place: Place): PlaceDetails {

        val components = place.addressComponents?.asList()

        // A missing component becomes an empty string. For example, street number "12" and route
        // "Main St" give "12 Main St", but with neither present the result is a single space.
        return PlaceDetails(
            fullAddress = place.address.orEmpty(),
            streetAddress1 = "${getComponentName(components, "street_number")} ${
                getComponentName(
                    components,
                    "route"
                )
            }",
            streetAddress2 = getComponentName(components, "sublocality"),
            countryCode = getComponentShortName(components, "country"),
            state = getComponentName(components, "administrative_area_level_1"),
            city = getComponentName(components, "locality"),
            zip = getComponentName(components, "postal_code"),
            attributions = place.attributions ?: emptyList()
        )
    }

    override fun cancel() {
        // Does nothing before the first request. After a request, it cancels only the latest one.
        cancellation?.cancel()
    }

    /**
     * Picks the first component whose types include the given type. A null list or no match gives
     * an empty string.
     */
    private fun getComponentName(components: List<AddressComponent>?, type: String): String =
        components
            ?.firstOrNull { it.types.contains(type) }
            ?.name
            .orEmpty()

    /**
     * Same lookup as getComponentName, but returns the short form of the name.
     */
    private fun getComponentShortName(components: List<AddressComponent>?, type: String): String =
        components
            ?.firstOrNull { it.types.contains(type) }
            ?.shortName
            .orEmpty()

    companion object {

        private const val API_KEY_METADATA_NAME = "com.google.android.geo.API_KEY"
    }
}
