/*
 * Offers the geofencing location processor as a Google-backed provider. It reports itself usable
 * only when Play services are present, the device is online and the location mode is ENABLED; for
 * example, online with Play services but any other location mode gives false. Otherwise, provide
 * builds a new GeofencingGeoLocationProcessor bound to the given context and status listener.
 */
package com.lansalor.googleservices.geo.processor

import android.content.Context
import androidx.annotation.Keep
import com.lansalor.externalservices.geo.location.LocationMode
import com.lansalor.externalservices.geo.processor.GeoLocationProcessor
import com.lansalor.externalservices.geo.processor.GeoLocationProcessorServiceProvider
import com.lansalor.externalservices.geo.processor.GeoLocationStatusChangedListener
import com.lansalor.googleservices.GoogleServiceProvider
import kotlin.reflect.KClass

@Keep
class GoogleGeoLocationProcessorServiceProvider : GoogleServiceProvider(), GeoLocationProcessorServiceProvider {

	override val processorClass: KClass<out GeoLocationProcessor> = GeofencingGeoLocationProcessor::class

	override fun isAvailable(
		locationMode: LocationMode,
		isPlayServicesAvailable: Boolean,
		isConnectedToInternet: Boolean
	): Boolean {
		return isPlayServicesAvailable && isConnectedToInternet && locationMode == LocationMode.ENABLED
	}

	override fun provide(context: Context, listener: GeoLocationStatusChangedListener): GeofencingGeoLocationProcessor {
		return GeofencingGeoLocationProcessor(context, listener)
	}
}
