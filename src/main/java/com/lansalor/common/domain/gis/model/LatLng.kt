/*
 * Holds a latitude and longitude pair as two Double values.
 */
package com.lansalor.common.domain.gis.model

data class LatLng(val lat: Double, val lng: Double)
