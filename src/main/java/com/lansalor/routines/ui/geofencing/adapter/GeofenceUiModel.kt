/*
 * Holds the display values built by GeofenceToUiModelAdapter for one geofence.
 * geofenceEventSectionDisplayNameRes is a string resource id resolved at display time, while the
 * other text fields are already resolved strings.
 */
package com.lansalor.routines.ui.geofencing.adapter

import com.lansalor.externalservices.geo.GeofenceRadius
import com.lansalor.externalservices.geo.location.Location
import com.lansalor.routines.ui.common.action.ActionUiModel

class GeofenceUiModel(
    val geofenceDisplayName: String,
    val modesDisplayName: String,
    val modesDescription: String,
    val geoLocationParameters: Location,
    val geoRadius: GeofenceRadius,
    val geofenceEventSectionDisplayNameRes: Int,
    val geofenceEventTypeName: String,
    val actions: List<ActionUiModel>
)
