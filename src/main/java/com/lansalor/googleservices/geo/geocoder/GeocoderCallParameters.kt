package com.lansalor.googleservices.geo.geocoder

/**
 * Data class used to pass parameters to the [GoogleGeocodingClient] so that it calls the API with
 * the correct information.
 */
data class GeocoderCallParameters(
    val url: String,
    val fingerprint: String,
    val packageName: String
)
