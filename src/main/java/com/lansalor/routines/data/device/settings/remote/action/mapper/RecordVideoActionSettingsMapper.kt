/*
 * Converts a record-video action's remote settings DTO into domain action settings and back. The
 * DTO's stop-condition string and its separate fixed-time block merge into one
 * StopConditionSetting, and mapInverse splits that setting back into the string and block.
 */
package com.lansalor.routines.data.device.settings.remote.action.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.action.RecordVideoActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.RecordVideoActionSettingsDto.FixedTimeDto
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting
import com.lansalor.routines.domain.device.settings.actions.video.IsFloodlightEnabledSetting
import com.lansalor.routines.domain.device.settings.actions.video.StopConditionSetting
import com.lansalor.routines.domain.device.settings.actions.video.StopConditionSetting.StopCondition

internal class RecordVideoActionSettingsMapper : BaseTwoWayMapper<RecordVideoActionSettingsDto, List<ActionSetting<*>>> {

    override fun map(entity: RecordVideoActionSettingsDto): List<ActionSetting<*>> {
        // Matching ignores case, so the "fixedTime" written by mapInverse reads back as FixedTime;
        // any other string, or null, silently drops the stop condition.
        val stopCondition = when {
            entity.stopCondition?.lowercase() == "motionstop" -> StopCondition.MotionStop
            // A fixed-time condition needs a duration: if fixedTime or its duration is null,
            // requireNotNull throws IllegalArgumentException and the whole mapping fails.
            entity.stopCondition?.lowercase() == "fixedtime" -> StopCondition.FixedTime(requireNotNull(entity.fixedTime?.duration))
            else -> null
        }

        return buildList {
            entity.enabled?.let { add(IsActionEnabledSetting(it)) }
            stopCondition?.let { add(StopConditionSetting(it)) }
            entity.floodlight?.let { add(IsFloodlightEnabledSetting(it)) }

        }
    }

    override fun mapInverse(entity: List<ActionSetting<*>>): RecordVideoActionSettingsDto {
        // As with the other settings below, only the first StopConditionSetting counts; when there
        // is none, both the condition string and the fixed time stay null.
        val stopConditionSetting = entity
            .asSequence()
            .filterIsInstance<StopConditionSetting>()
            .firstOrNull()
            ?.value

        val stopCondition: String?
        val fixedTime: FixedTimeDto?

        when (stopConditionSetting) {
            is StopCondition.FixedTime -> {
                stopCondition = "fixedTime"
                // The duration travels only in the FixedTimeDto, so a motionStop condition sends
                // no fixed-time block.
                fixedTime = FixedTimeDto(stopConditionSetting.duration)
            }
            StopCondition.MotionStop -> {
                stopCondition = "motionStop"
                fixedTime = null
            }
            else -> {
                stopCondition = null
                fixedTime = null
            }
        }
        val isEnabledSetting = entity
            .asSequence()
            .filterIsInstance<IsActionEnabledSetting>()
            .firstOrNull()
            ?.value
        val isFloodlightEnabledSetting = entity
            .asSequence()
            .filterIsInstance<IsFloodlightEnabledSetting>()
            .firstOrNull()
            ?.value

        return RecordVideoActionSettingsDto(stopCondition, fixedTime, isFloodlightEnabledSetting, isEnabledSetting)
    }
}
