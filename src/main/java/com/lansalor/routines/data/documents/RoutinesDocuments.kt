/*
 * Bundles the routines documents returned together for a location into one snapshot. Each one
 * except the device settings is wrapped with its own revision, so each revision is carried
 * separately from the others.
 */
package com.lansalor.routines.data.documents

import com.lansalor.routines.data.device.settings.DeviceAutomationSettings
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeState
import com.lansalor.routines.domain.modes.active.EntryExitDelayState
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.schedules.Schedule

data class RoutinesDocuments(
    val modesDocument: RoutinesDocument<List<Mode>>,
    val rulesDocument: RoutinesDocument<List<Rule>>,
    val schedulesDocument: RoutinesDocument<List<Schedule>>,
    val deviceSettingsDocument: Map<DeviceId, DeviceAutomationSettings>,
    val activeMode: RoutinesDocument<ActiveModeState>,
    val exceptionDevices: RoutinesDocument<Map<ModeType, List<ExceptionDevice>>>,
    val entryExitDelay: RoutinesDocument<EntryExitDelayState>,
    val geofencesDocument: RoutinesDocument<List<Geofence>>,
    val emergencySettings: RoutinesDocument<EmergencySettings>
)
