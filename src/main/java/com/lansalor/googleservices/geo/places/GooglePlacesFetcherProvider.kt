package com.lansalor.googleservices.geo.places

import android.content.Context
import com.lansalor.externalservices.geo.places.PlacesFetcher
import com.lansalor.externalservices.geo.places.PlacesFetcherProvider
import com.lansalor.googleservices.GoogleServiceProvider

class GooglePlacesFetcherProvider : GoogleServiceProvider(), PlacesFetcherProvider {

    /**
     * Each call builds a new fetcher for the given context and result language.
     */
    override fun provide(context: Context, language: String): PlacesFetcher =
        GooglePlacesFetcher(context, language)
}
