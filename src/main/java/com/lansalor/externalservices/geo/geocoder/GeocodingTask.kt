/*
 * Handle to a geocoding operation, letting callers cancel it.
 */
package com.lansalor.externalservices.geo.geocoder

interface GeocodingTask {
    fun cancel()
}
