/*
 * Holds the action kinds one automation can carry in a single DTO. It combines the per-device
 * action maps required by DeviceActionsDto with the notification fields required by
 * NotificationActionDto. Per-device action maps use String keys with typed settings DTOs as
 * values. The remaining fields hold id lists, Boolean maps or nested Boolean maps, plus the panic
 * action. A null field stands for an action kind that is absent from the payload.
 */
package com.lansalor.routines.data.common.remote.action

import com.lansalor.routines.data.common.remote.action.device.DeviceActionsDto
import com.lansalor.routines.data.common.remote.action.device.DeviceAutomationSettingsDto
import com.lansalor.routines.data.common.remote.action.notification.EmailActionDto
import com.lansalor.routines.data.common.remote.action.notification.NotificationActionDto
import com.lansalor.routines.data.device.settings.remote.action.BaseActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.LightActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.PlayTrackActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.RecordVideoActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.SirenActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.SnapshotActionSettingsDto

/**
 * Every property is nullable, so consumers must handle any missing group. pushNotification is
 * typed Any?, so its shape is not fixed here.
 */
class ActionsDto(
  override val recordVideo: Map<String, RecordVideoActionSettingsDto>?,
  override val recordSnapshot: Map<String, SnapshotActionSettingsDto>?,
  override val sirenOn: Map<String, SirenActionSettingsDto>?,
  override val sirenOff: Map<String, BaseActionSettingsDto>?,
  override val lightOn: Map<String, LightActionSettingsDto>?,
  override val lightOff: Map<String, BaseActionSettingsDto>?,
  override val playTrack: Map<String, PlayTrackActionSettingsDto>?,
  val settings: Map<String, DeviceAutomationSettingsDto>?,
  val changeMode: String?,
  val shortcuts: List<String>?,
  val automations: Map<String, Boolean>?,
  val geofences: Map<String, Boolean>?,
  val schedules: Map<String, Boolean>?,
  val rules: Map<String, Map<String, Boolean>>?,
  override val pushNotification: Any?,
  override val sendEmail: EmailActionDto?,
  val activatePanic: ActivatePanicActionDto?
) : DeviceActionsDto, NotificationActionDto
