/*
 * Contract for building static map image URIs, whose companion create always returns the Google
 * implementation.
 */
package com.lansalor.servicesfactories.geo.map

import android.content.Context
import android.net.Uri
import android.util.Size

import com.lansalor.externalservices.geo.location.Location
import com.lansalor.servicesfactories.platform.GoogleApiKeyProvider

interface StaticMapImageFactory {

    fun getDefaultZoomLevel(context: Context): UInt

    fun getDefaultImageSize(context: Context): Size

    /**
     * Defaults are evaluated per call from the supplied context, so callers may omit zoom and size
     * and get the implementation's own defaults.
     */
    fun create(
        context: Context,
        location: Location,
        zoomLevel: UInt = getDefaultZoomLevel(context),
        size: Size = getDefaultImageSize(context)
    ): Uri

    companion object {
        fun create(googleApiKeyProvider: GoogleApiKeyProvider): StaticMapImageFactory {
            return GoogleStaticMapImageFactory(googleApiKeyProvider)
        }
    }
}
