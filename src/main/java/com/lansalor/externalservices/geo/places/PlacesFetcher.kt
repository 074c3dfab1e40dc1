package com.lansalor.externalservices.geo.places

abstract class PlacesFetcher {
    /**
     * @param address address or any description to fetch
     * @param result contains map of placeIds and place address descriptions
     */
    abstract fun fetchPlacePredictions(
        address: String,
        result: (Map<String, String>) -> Unit,
        error: (Throwable) -> Unit
    )

    /**
     * placeId is one of the keys in the map passed to fetchPlacePredictions' result callback.
     */
    abstract fun fetchPlace(
        placeId: String,
        result: (PlaceDetails) -> Unit,
        error: (Throwable) -> Unit
    )

    abstract fun cancel()
}
