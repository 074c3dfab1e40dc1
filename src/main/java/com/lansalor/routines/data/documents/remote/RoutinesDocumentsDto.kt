/*
 * Response body of the full documents request for a location. Each automation section comes
 * wrapped in BaseAutomationsResponse, and collection sections are maps with string keys.
 */
package com.lansalor.routines.data.documents.remote

import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.device.settings.remote.AutomationSettingsDto
import com.lansalor.routines.data.geofences.remote.GeofenceDto
import com.lansalor.routines.data.modes.active.remote.ActiveModeDto
import com.lansalor.routines.data.modes.active.remote.EntryExitDelayDto
import com.lansalor.routines.data.modes.active.remote.ExceptionDevicesDto
import com.lansalor.routines.data.modes.remote.Mode
import com.lansalor.routines.data.panic.remote.dto.EmergencySettingsDto
import com.lansalor.routines.data.rules.remote.dto.RuleDto
import com.lansalor.routines.data.schedules.remote.ScheduleDto

/**
 * This is a plain class, not a data class, so two instances compare by identity. Geofences is the
 * one section declared non-nullable. Settings is shaped differently from the rest: a map whose
 * values are each wrapped, not a wrapped map.
 */
class RoutinesDocumentsDto(
    val activeMode: BaseAutomationsResponse<ActiveModeDto>?,
    val modes: BaseAutomationsResponse<Map<String, Mode>>?,
    val rules: BaseAutomationsResponse<Map<String, RuleDto>>?,
    val schedules: BaseAutomationsResponse<Map<String, ScheduleDto>>?,
    val geofences: BaseAutomationsResponse<Map<String, GeofenceDto>>,
    val settings: Map<String, BaseAutomationsResponse<AutomationSettingsDto>>?,
    val exceptionSensors: BaseAutomationsResponse<ExceptionDevicesDto>?,
    val entryExitDelay: BaseAutomationsResponse<EntryExitDelayDto>?,
    val panicSettings: BaseAutomationsResponse<EmergencySettingsDto>?,
)
