/*
 * Holds a place's full and split address fields; attributions default to an empty list.
 */
package com.lansalor.externalservices.geo.places

data class PlaceDetails(
    val fullAddress: String,
    val streetAddress1: String,
    val streetAddress2: String,
    val countryCode: String,
    val state: String,
    val city: String,
    val zip: String,
    val attributions: List<String> = emptyList()
)
