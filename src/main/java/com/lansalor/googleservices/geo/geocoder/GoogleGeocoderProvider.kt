package com.lansalor.googleservices.geo.geocoder

import android.content.Context
import com.lansalor.externalservices.geo.geocoder.GeocoderServiceProvider
import com.lansalor.googleservices.GoogleServiceProvider

/**
 * Provider responsible for providing an instance of `GoogleGeocoder`.
 *
 * The provider will only provide the service if the `Google Play Services` are available on the device.
 */
class GoogleGeocoderProvider : GoogleServiceProvider(), GeocoderServiceProvider {
    /**
     * Builds a new GoogleGeocoder on every call; the Play Services check is in the inherited
     * isSuitableFor, not here.
     */
    override fun provide(context: Context, accountLanguage: String): GoogleGeocoder =
        GoogleGeocoder(context, accountLanguage)
}
