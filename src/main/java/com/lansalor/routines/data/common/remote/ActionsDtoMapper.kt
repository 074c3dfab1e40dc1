/*
 * Converts between the remote actions DTO, which groups actions by kind in nullable fields, and a
 * flat list of domain Action objects, in both directions. map reads the DTO fields in a fixed
 * order and appends actions for each field that is present, handing device actions, per-device
 * settings, notifications, panic and mode strings to the injected mappers. mapInverse filters the
 * list by action type and folds each kind back into its DTO field, leaving a field null when no
 * usable action of that kind exists. Automations, geofences and schedules share two private
 * helpers for their id-to-enabled maps.
 */
package com.lansalor.routines.data.common.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.remote.action.ActionsDto
import com.lansalor.routines.data.common.remote.action.ActivatePanicActionDto
import com.lansalor.routines.data.common.remote.action.device.ChangeSettingsAction
import com.lansalor.routines.data.common.remote.action.device.DeviceActionsDto
import com.lansalor.routines.data.common.remote.action.device.DeviceAutomationSettingsDto
import com.lansalor.routines.data.common.remote.action.notification.NotificationActionDto
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.common.actions.ChangeAutomationsEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.ChangeEnabledRulesAction
import com.lansalor.routines.domain.common.actions.ChangeGeofencesEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.common.actions.ChangeSchedulesEnabledAction
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.ExecuteShortcutsAction
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.shortcuts.ShortcutId

/**
 * modeTypeMapper handles both the changeMode string and the mode keys of rules, so both fields use
 * the same mode strings.
 */
internal class ActionsDtoMapper(
    private val deviceActionsMapper: BaseTwoWayMapper<DeviceActionsDto, List<DeviceAction>>,
    private val changeDeviceSettingsActionMapper: BaseTwoWayMapper<DeviceAutomationSettingsDto, List<ChangeSettingsAction>>,
    private val notificationActionMapper: BaseTwoWayMapper<NotificationActionDto, NotificationAction?>,
    private val panicActionMapper: BaseTwoWayMapper<ActivatePanicActionDto, ActivatePanicAction>,

    private val modeTypeMapper: BaseTwoWayMapper<String, ModeType>
) : BaseTwoWayMapper<ActionsDto, List<Action>> {

    /**
     * The result's order follows the steps below: device actions, settings, mode, shortcuts,
     * automations, geofences, schedules, rules, notification, then panic. A null field adds
     * nothing.
     */
    override fun map(entity: ActionsDto): List<Action> {
        val actions = mutableListOf<Action>()

        // The whole DTO is passed here and again to the notification mapper, so ActionsDto serves
        // as both DeviceActionsDto and NotificationActionDto.
        actions.addAll(deviceActionsMapper.map(entity))

        // One action is added per device key, so settings for two devices give two actions. Each
        // ChangeSettingsAction is copied into a domain Change with the same key and setting.
        entity.settings?.forEach { (deviceId, deviceSettings) ->
            actions.add(
                ChangeDeviceAutomationSettingsAction(
                    deviceId = DeviceId(deviceId),
                    changes = changeDeviceSettingsActionMapper.map(deviceSettings).map {
                        ChangeDeviceAutomationSettingsAction.Change(
                            configurationKey = it.configurationKey,
                            setting = it.setting
                        )
                    }
                )
            )
        }

        entity.changeMode?.let {
            actions.add(
                ChangeModeAction(mode = modeTypeMapper.map(it))
            )
        }

        // All ids go into one action, so an empty but non-null list still adds an action with no
        // shortcuts.
        entity.shortcuts?.let { shortcuts ->
            actions.add(
                ExecuteShortcutsAction(shortcuts.map { shortcutId -> ShortcutId(shortcutId) })
            )
        }

        // Each map entry becomes its own action, so {"a": true, "b": false} adds two
        // ChangeAutomationsEnabledAction items.
        addAutomationEnabledActions(actions, entity.automations) { id, isEnabled ->
            ChangeAutomationsEnabledAction(automationId = AutomationId(id), isEnabled = isEnabled)
        }

        addAutomationEnabledActions(actions, entity.geofences) { id, isEnabled ->
            ChangeGeofencesEnabledAction(geofenceId = GeofenceId(id), isEnabled = isEnabled)
        }

        addAutomationEnabledActions(actions, entity.schedules) { id, isEnabled ->
            ChangeSchedulesEnabledAction(scheduleId = ScheduleId(id), isEnabled = isEnabled)
        }

        // One action holds one Change per mode key. Rule ids are wrapped as RuleId and their
        // values are kept as they are.
        entity.rules?.let { rules ->
            actions.add(
                ChangeEnabledRulesAction(
                    changes = rules.map { (mode, rulesMap) ->
                        ChangeEnabledRulesAction.Change(
                            modeType = modeTypeMapper.map(mode),
                            rules = rulesMap.mapKeys { (id) -> RuleId(id) }
                        )
                    }
                )
            )
        }

        // Nothing is added when the notification mapper returns null.
        notificationActionMapper.map(entity)?.let(actions::add)

        entity.activatePanic?.let { applyPanicModeDto ->
            actions.add(panicActionMapper.map(applyPanicModeDto))
        }

        // Returns a read-only copy of the builder list.
        return actions.toList()
    }

    /**
     * Kinds that map creates at most once (mode, shortcuts, rules, panic) are read with
     * singleOrNull, so two or more such actions leave that field null. For notifications, only the
     * first one found is used.
     */
    override fun mapInverse(entity: List<Action>): ActionsDto {
        val deviceActions = deviceActionsMapper.mapInverse(
            entity.filterIsInstance<DeviceAction>()
        )

        // The mapper may receive null here, and its result is read without a null check for
        // pushNotification and sendEmail.
        val notificationAction = notificationActionMapper.mapInverse(
            entity.filterIsInstance<NotificationAction>().firstOrNull()
        )

        // takeIf keeps settings null rather than an empty map. If two actions share a device id,
        // associate keeps the later one.
        val settingsDtos = entity.filterIsInstance<ChangeDeviceAutomationSettingsAction>().takeIf {
            it.isNotEmpty()
        }?.associate {
            it.deviceId.value to changeDeviceSettingsActionMapper.mapInverse(
                it.changes.map { change ->
                    ChangeSettingsAction(
                        configurationKey = change.configurationKey,
                        setting = change.setting
                    )
                }
            )
        }

        val changeModeAction = entity.filterIsInstance<ChangeModeAction>().singleOrNull()

        val shortcutAction = entity.filterIsInstance<ExecuteShortcutsAction>().singleOrNull()

        val automationDto = entity.filterIsInstance<ChangeAutomationsEnabledAction>().toEnableDto {
            Pair(it.automationId.value, it.isEnabled)
        }

        val geofencesDto = entity.filterIsInstance<ChangeGeofencesEnabledAction>().toEnableDto {
            Pair(it.geofenceId.value, it.isEnabled)
        }

        val schedulesDto = entity.filterIsInstance<ChangeSchedulesEnabledAction>().toEnableDto {
            Pair(it.scheduleId.value, it.isEnabled)
        }

        // Modes are turned back into strings. If two changes give the same string, the later one
        // wins.
        val rulesDto =
            entity.filterIsInstance<ChangeEnabledRulesAction>().singleOrNull()?.changes?.associate {
                modeTypeMapper.mapInverse(it.modeType) to it.rules.mapKeys { (ruleId) -> ruleId.value }
            }

        // A panic action is only sent when at least one of its features is enabled
        val panicDto = entity.filterIsInstance<ActivatePanicAction>().singleOrNull()?.takeIf {
            // With all three flags false, activatePanic stays null, so running map on this DTO
            // yields no panic action.
            it.isLightsEnabled || it.isSirensEnabled || it.isProfessionalMonitoringEnabled
        }?.let(panicActionMapper::mapInverse)

        // The device fields are copied from the DTO built by the device mapper.
        return ActionsDto(
            recordVideo = deviceActions.recordVideo,
            recordSnapshot = deviceActions.recordSnapshot,
            sirenOn = deviceActions.sirenOn,
            sirenOff = deviceActions.sirenOff,
            lightOn = deviceActions.lightOn,
            lightOff = deviceActions.lightOff,
            playTrack = deviceActions.playTrack,
            settings = settingsDtos,
            changeMode = changeModeAction?.let { modeTypeMapper.mapInverse(it.mode) },
            shortcuts = shortcutAction?.shortcuts?.map { it.value },
            automations = automationDto,
            geofences = geofencesDto,
            schedules = schedulesDto,
            rules = rulesDto,
            pushNotification = notificationAction.pushNotification,
            sendEmail = notificationAction.sendEmail,
            activatePanic = panicDto
        )
    }

    /**
     * A null map adds nothing. Otherwise the actions follow the map's iteration order.
     */
    private fun <T : Action> addAutomationEnabledActions(
        actions: MutableList<Action>,
        dto: Map<String, Boolean>?,
        mapper: (String, Boolean) -> T
    ) {
        if (dto == null) return
        actions.addAll(dto.map { mapper(it.key, it.value) })
    }

    /**
     * An empty list gives an empty map, which takeIf turns into null so the field is left out.
     * Duplicate ids keep the last pair.
     */
    private fun <T : Action> List<T>.toEnableDto(mapper: (T) -> Pair<String, Boolean>): Map<String, Boolean>? {
        return associate(mapper).takeIf {
            it.isNotEmpty()
        }
    }
}
