/*
 * Contract for building a PlacesFetcher for a context and language.
 */
package com.lansalor.externalservices.geo.places

import android.content.Context

import com.lansalor.externalservices.Provider

interface PlacesFetcherProvider : Provider  {
    fun provide(context: Context, language: String): PlacesFetcher
}
