/*
 * Response body of the geofence create, update and delete calls: geofences and modes, each a
 * string-keyed map inside a BaseAutomationsResponse.
 */
package com.lansalor.routines.data.geofences.remote

import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.modes.remote.Mode

class GeofencesAndModesDto(
    val geofences: BaseAutomationsResponse<Map<String, GeofenceDto>>,
    val modes: BaseAutomationsResponse<Map<String, Mode>>
)
