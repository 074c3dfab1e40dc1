/*
 * Two screen outcomes: Visible carries the map info and the services flag, while Invisible carries
 * the emergency-response state shown instead.
 */
package com.lansalor.ui.presentation.fragment.map

import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.ui.presentation.model.MapInfo

sealed class MapState {
    data class Visible(val mapInfo: MapInfo, val isMapAvailable: Boolean) : MapState()
    data class Invisible(val emergencyResponseState: EmergencyResponseState) : MapState()
}
