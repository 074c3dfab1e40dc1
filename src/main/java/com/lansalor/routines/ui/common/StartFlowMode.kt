/*
 * Distinguishes three kinds of flow, carrying a mode type, a geofence or a nullable schedule id.
 * It is Serializable, so a value can be put into a Bundle or Intent extra.
 */
package com.lansalor.routines.ui.common

import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.ScheduleId
import java.io.Serializable

sealed interface StartFlowMode : Serializable {

    data class ModesFlow(val modeType: ModeType) : StartFlowMode

    data class GeofenceFlow(val geofence: Geofence) : StartFlowMode

    data class ScheduleFlow(val scheduleId: ScheduleId?) : StartFlowMode

}
