/*
 * Centers the widget on the location with moveCamera at a fixed zoom of 17 (third argument false),
 * then builds a MapMarker at that same location with an icon decoded from the given drawable
 * resource and sets it.
 */
package com.lansalor.servicesfactories.geo.ktx

import android.graphics.BitmapFactory

import com.lansalor.externalservices.geo.location.Location
import com.lansalor.externalservices.geo.map.MapMarker
import com.lansalor.servicesfactories.geo.map.UniversalMapWidget

private const val DEFAULT_MAP_ZOOM_LEVEL = 17f

fun UniversalMapWidget.setMarkerAndMoveCamera(location: Location, drawableRes: Int) {
    moveCamera(location, DEFAULT_MAP_ZOOM_LEVEL, false)
    val mapMarker = MapMarker()
    mapMarker.setLocation(location)
    mapMarker.setBitmapIcon(BitmapFactory.decodeResource(resources, drawableRes))
    setMarker(mapMarker)
}
