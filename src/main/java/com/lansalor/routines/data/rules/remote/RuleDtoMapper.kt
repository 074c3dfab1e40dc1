/*
 * Converts rules in both directions between the domain Rule and the wire RuleDto. RuleDto has one
 * nullable field per trigger type. map fills each field from the matching Trigger, and mapInverse
 * rebuilds a Trigger from each non-null field. Motion and Audio settings go through their own
 * mappers, and every other type goes through defaultTriggerMapper. Trigger actions are converted
 * by the two mapTriggerActions overloads, either as an explicit action list through actionsMapper
 * or as a reference to a trigger type. RuleDto does not carry the rule id, so mapInverse takes it
 * as a separate argument.
 */
package com.lansalor.routines.data.rules.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.remote.action.ActionsDto
import com.lansalor.routines.data.rules.remote.dto.RuleDto
import com.lansalor.routines.data.rules.remote.dto.RuleObjectDto
import com.lansalor.routines.data.rules.remote.dto.action.ActualActionsDto
import com.lansalor.routines.data.rules.remote.dto.action.TriggerTypeActionsValue
import com.lansalor.routines.data.rules.remote.dto.action.TriggerTypeOrActionsDto
import com.lansalor.routines.data.rules.remote.dto.trigger.AudioTriggerDto
import com.lansalor.routines.data.rules.remote.dto.trigger.BaseTriggerSettingsMapper
import com.lansalor.routines.data.rules.remote.dto.trigger.MotionTriggerDto
import com.lansalor.routines.data.rules.remote.dto.trigger.TriggerDto
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.Trigger
import com.lansalor.routines.domain.rules.TriggerActions
import com.lansalor.routines.domain.rules.TriggerActions.DefinedActions
import com.lansalor.routines.domain.rules.TriggerActions.LinkedActions
import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings
import com.lansalor.routines.domain.rules.settings.DefaultTriggerSettings
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings
import com.lansalor.routines.domain.rules.settings.TriggerSettings

class RuleDtoMapper(
    private val motionTriggerMapper: BaseTriggerSettingsMapper<MotionTriggerDto, MotionTriggerSettings>,
    private val audioTriggerMapper: BaseTriggerSettingsMapper<AudioTriggerDto, AudioTriggerSettings>,
    private val defaultTriggerMapper: BaseTriggerSettingsMapper<TriggerDto, DefaultTriggerSettings>,
    private val actionsMapper: BaseTwoWayMapper<ActionsDto, List<Action>>
) {

    /**
     * Wraps the trigger object in a one-entry map keyed by the device id value. mapInverse depends
     * on there being exactly one entry.
     */
    fun map(entity: Rule): RuleDto {
        val rule = mapRuleDtoObject(entity.triggers)
        return RuleDto(
            name = entity.name,
            rule = mapOf(entity.deviceId.value to rule)
        )
    }

    /**
     * Each field searches the whole trigger list for its own type, so the input order does not
     * matter. A type missing from the list leaves its field null.
     */
    private fun mapRuleDtoObject(triggers: List<Trigger>): RuleObjectDto {
        return RuleObjectDto(
            motionStart = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.Motion,
                triggerMapper = motionTriggerMapper
            ),
            audioStart = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.Audio,
                triggerMapper = audioTriggerMapper
            ),
            accessOpen = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.AccessOpen,
                triggerMapper = defaultTriggerMapper
            ),
            accessClose = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.AccessClose,
                triggerMapper = defaultTriggerMapper
            ),
            temperatureHigh = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.TemperatureHigh,
                triggerMapper = defaultTriggerMapper
            ),
            temperatureLow = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.TemperatureLow,
                triggerMapper = defaultTriggerMapper
            ),
            temperatureNormal = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.TemperatureNormal,
                triggerMapper = defaultTriggerMapper
            ),
            lightBright = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.LightBright,
                triggerMapper = defaultTriggerMapper
            ),
            lightDark = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.LightDark,
                triggerMapper = defaultTriggerMapper
            ),
            waterPresenceOn = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.WaterPresence,
                triggerMapper = defaultTriggerMapper
            ),
            smokeAlarmOn = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.SmokeAlarm,
                triggerMapper = defaultTriggerMapper
            ),
            coAlarmOn = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.CoAlarm,
                triggerMapper = defaultTriggerMapper
            ),
            tamperStart = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.Tamper,
                triggerMapper = defaultTriggerMapper
            ),
            sunrise = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.Sunrise,
                triggerMapper = defaultTriggerMapper
            ),
            sunset = mapTrigger(
                triggers = triggers,
                triggerType = TriggerType.Sunset,
                triggerMapper = defaultTriggerMapper
            )
        )
    }

    /**
     * The type parameter is named TriggerDto, which shadows the imported class, so its bound has
     * to be written fully qualified.
     */
    private fun <TriggerDto : com.lansalor.routines.data.rules.remote.dto.trigger.TriggerDto, Settings : TriggerSettings> mapTrigger(
        triggers: List<Trigger>,
        triggerType: TriggerType,
        triggerMapper: BaseTriggerSettingsMapper<TriggerDto, Settings>
    ): TriggerDto? {
        // singleOrNull returns null both when no trigger has this type and when two or more do.
        // For example, two Motion triggers produce a null motionStart, and neither of them is
        // sent.
        val trigger = triggers
            .singleOrNull { it.triggerType == triggerType }
            ?: return null

        // The settings mapper takes the converted actions as an argument and builds the whole DTO
        // from both.
        val actions = mapTriggerActions(trigger.triggerActions)

        // Settings is erased at runtime, so this cast checks nothing itself. It relies on each
        // trigger of this type carrying the settings class that matches its mapper, for example
        // Motion with MotionTriggerSettings.
        @Suppress("UNCHECKED_CAST")
        return triggerMapper.mapInverse(trigger.triggerSettings as Settings, actions)
    }

    /**
     * Because the when is returned as an expression, it must be exhaustive. Adding a
     * TriggerActions subtype stops compilation here until a branch is added.
     */
    private fun mapTriggerActions(triggerActions: TriggerActions): TriggerTypeOrActionsDto {
        return when (triggerActions) {
            is DefinedActions -> ActualActionsDto(actionsMapper.mapInverse(triggerActions.actions))
            is LinkedActions -> TriggerTypeActionsValue(triggerActions.triggerType)
        }
    }

    /**
     * single() throws NoSuchElementException when the rule map is empty and
     * IllegalArgumentException when it holds more than one device. Keys and values are read
     * separately, which pairs them only because there is just one entry. A null name becomes an
     * empty string.
     */
    fun mapInverse(ruleId: RuleId, entity: RuleDto): Rule {
        return Rule(
            id = ruleId,
            name = entity.name ?: "",
            deviceId = DeviceId(value = entity.rule.keys.single()),
            triggers = mapTriggers(entity.rule.values.single())
        )
    }

    /**
     * Fields are read in a fixed order, so the result is always ordered motion, audio, then the
     * default types as listed here. For example, a rule saved with triggers [Sunset, Motion] comes
     * back as [Motion, Sunset].
     */
    private fun mapTriggers(ruleObjectDto: RuleObjectDto): List<Trigger> {
        return buildList {
            addTriggerIfPresent(
                triggerDto = ruleObjectDto.motionStart,
                triggerType = TriggerType.Motion,
                triggerMapper = motionTriggerMapper
            )
            addTriggerIfPresent(
                triggerDto = ruleObjectDto.audioStart,
                triggerType = TriggerType.Audio,
                triggerMapper = audioTriggerMapper
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.accessOpen,
                triggerType = TriggerType.AccessOpen
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.accessClose,
                triggerType = TriggerType.AccessClose
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.temperatureHigh,
                triggerType = TriggerType.TemperatureHigh
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.temperatureNormal,
                triggerType = TriggerType.TemperatureNormal
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.temperatureLow,
                triggerType = TriggerType.TemperatureLow
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.lightBright,
                triggerType = TriggerType.LightBright
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.lightDark,
                triggerType = TriggerType.LightDark
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.waterPresenceOn,
                triggerType = TriggerType.WaterPresence
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.smokeAlarmOn,
                triggerType = TriggerType.SmokeAlarm
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.coAlarmOn,
                triggerType = TriggerType.CoAlarm
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.tamperStart,
                triggerType = TriggerType.Tamper
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.sunrise,
                triggerType = TriggerType.Sunrise
            )
            addDefaultTriggerIfPresent(
                triggerDto = ruleObjectDto.sunset,
                triggerType = TriggerType.Sunset
            )
        }
    }

    /**
     * The generic T lets Motion and Audio use their own typed mappers. The qualified bound
     * guarantees that every DTO exposes an actions field.
     */
    private fun <T, Settings : TriggerSettings> MutableList<Trigger>.addTriggerIfPresent(
        triggerDto: T?,
        triggerType: TriggerType,
        triggerMapper: BaseTriggerSettingsMapper<T, Settings>
    ) where T : com.lansalor.routines.data.rules.remote.dto.trigger.TriggerDto {

        // A null field means the rule has no trigger of this type, so nothing is added.
        if (triggerDto == null) {
            return
        }

        val trigger = Trigger(
            triggerType = triggerType,
            triggerSettings = triggerMapper.map(triggerDto),
            triggerActions = mapTriggerActions(triggerDto.actions)
        )
        add(trigger)
    }

    /**
     * Shorthand for the fields whose settings all use defaultTriggerMapper, which keeps
     * mapTriggers from repeating that mapper for each one.
     */
    private fun MutableList<Trigger>.addDefaultTriggerIfPresent(
        triggerDto: TriggerDto?,
        triggerType: TriggerType
    ) {
        addTriggerIfPresent(triggerDto, triggerType, defaultTriggerMapper)
    }

    /**
     * Reverses the other overload. An explicit list goes through actionsMapper.map, and a
     * trigger-type value becomes LinkedActions holding that type. This when is also exhaustive, so
     * a new subtype of TriggerTypeOrActionsDto needs a branch.
     */
    private fun mapTriggerActions(actionsDto: TriggerTypeOrActionsDto): TriggerActions {
        return when (actionsDto) {
            is ActualActionsDto -> DefinedActions(actionsMapper.map(actionsDto.actions))
            is TriggerTypeActionsValue -> LinkedActions(actionsDto.value)
        }
    }
}
