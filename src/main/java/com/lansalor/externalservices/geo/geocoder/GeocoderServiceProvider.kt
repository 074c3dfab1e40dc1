/*
 * Contract for building a Geocoder from a context and account language.
 */
package com.lansalor.externalservices.geo.geocoder

import android.content.Context

import com.lansalor.externalservices.Provider

interface GeocoderServiceProvider : Provider  {
    fun provide(context: Context, accountLanguage: String): Geocoder
}
