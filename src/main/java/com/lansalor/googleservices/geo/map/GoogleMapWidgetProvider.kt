/*
 * Creates a Google map widget for the given Android context, building a new widget on every
 * provide call through the shared Google provider base.
 */
package com.lansalor.googleservices.geo.map

import android.content.Context
import com.lansalor.externalservices.ContextBasedServiceProvider
import com.lansalor.externalservices.geo.map.MapWidget
import com.lansalor.googleservices.GoogleServiceProvider

class GoogleMapWidgetProvider : GoogleServiceProvider(), ContextBasedServiceProvider<MapWidget> {

    override fun provide(context: Context) = GoogleMapWidget(context)
}
