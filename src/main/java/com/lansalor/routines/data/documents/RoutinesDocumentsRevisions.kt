/*
 * Groups one revision for each kind of routines document, plus one revision per device for device
 * settings, so all of them move between storage and callers as one value.
 */
package com.lansalor.routines.data.documents

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.device.DeviceId

data class RoutinesDocumentsRevisions(
    val modes: Revision,
    val rules: Revision,
    val schedules: Revision,
    val activeMode: Revision,
    val geofences: Revision,
    val deviceSettings: Map<DeviceId, Revision>,
    val exceptionDevices: Revision,
    val entryExitDelay: Revision,
    val panicSettings: Revision
)
