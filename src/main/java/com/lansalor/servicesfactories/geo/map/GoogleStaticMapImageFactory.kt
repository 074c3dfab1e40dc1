/*
 * Builds Google Static Maps image URIs. Default zoom and image size are read from integer
 * resources, while create fills a URL pattern with the location's WGS84 latitude and longitude,
 * the zoom, the width, the height and an API key. The key is fetched from the injected provider on
 * each call, and the formatted text is then parsed into a Uri.
 */
package com.lansalor.servicesfactories.geo.map

import android.content.Context
import android.net.Uri
import android.util.Size
import java.util.Locale

import com.lansalor.externalservices.geo.location.Location
import com.lansalor.servicesfactories.R
import com.lansalor.servicesfactories.platform.GoogleApiKeyProvider

class GoogleStaticMapImageFactory constructor(
    private val googleApiKeyProvider: GoogleApiKeyProvider
) : StaticMapImageFactory {

    override fun getDefaultZoomLevel(context: Context): UInt {
        return context.resources.getInteger(
            R.integer.google_map_uri_factory_default_zoom_level
        ).toUInt()
    }

    override fun getDefaultImageSize(context: Context): Size {
        return Size(
            context.resources.getInteger(
                R.integer.google_map_uri_factory_default_image_width
            ),
            context.resources.getInteger(
                R.integer.google_map_uri_factory_default_image_height
            )
        )
    }

    override fun create(
        context: Context,
        location: Location,
        zoomLevel: UInt,
        size: Size
    ): Uri {
        // Locale.ROOT keeps '.' as the decimal separator; under a German locale, %f would write
        // 52.52 as 52,520000 and corrupt the center value. %f prints six decimals, so 52.52
        // becomes 52.520000.
        return Uri.parse(
            STATIC_MAP_PATTERN.format(
                Locale.ROOT,
                location.locationWGS84.latitude,
                location.locationWGS84.longitude,
                zoomLevel.toInt(),
                size.width,
                size.height,
                googleApiKeyProvider.getApiKey()
            )
        )
    }

    companion object {
        // Google Static Maps URL: center lat/lng, zoom, width x height, API key
        private const val STATIC_MAP_PATTERN =
            "https://maps.googleapis.com/maps/api/staticmap?center=%f,%f&zoom=%d&size=%dx%d&key=%s"
    }
}
