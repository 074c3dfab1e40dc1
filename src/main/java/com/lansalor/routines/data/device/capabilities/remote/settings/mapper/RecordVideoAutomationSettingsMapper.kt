/*
 * Maps record-video automation settings by turning the DTO's default list into a stop-condition
 * value. Private helpers convert the optional fixed-time and automated-stop blocks. The fixed-time
 * block is copied field by field, except for its nested smoke/CO alarm range, which goes through
 * the injected range mapper.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.RangeHolderDto
import com.lansalor.routines.data.device.capabilities.remote.settings.RecordVideoAutomationSettingsDto
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder
import com.lansalor.routines.domain.device.capabilities.settings.RecordVideoAutomationSettings

internal class RecordVideoAutomationSettingsMapper(
    private val rangeHolderMapper: BaseMapper<RangeHolderDto, RangeHolder>
) : BaseMapper<RecordVideoAutomationSettingsDto, RecordVideoAutomationSettings> {
    override fun map(entity: RecordVideoAutomationSettingsDto) = RecordVideoAutomationSettings(
        defaultStopCondition = mapStopCondition(entity.default),
        isAdjustableByAutomation = entity.adjustableByAutomation,
        fixedTime = entity.fixedTime?.let { mapFixedTime(it) },
        automatedStop = entity.automatedStop?.let { mapAutomatedStop(it) }
    )

    /**
     * Only the first list entry is read, and it is compared after lowercasing, so ["FixedTime",
     * "x"] gives FixedTime. An empty list throws IndexOutOfBoundsException, and any other first
     * value throws IllegalStateException.
     */
    private fun mapStopCondition(stopCondition: List<String>): RecordVideoAutomationSettings.StopCondition =
        when (stopCondition[0].lowercase()) {
            "fixedtime" -> RecordVideoAutomationSettings.StopCondition.FixedTime
            "automatedstop" -> RecordVideoAutomationSettings.StopCondition.AutomatedStop
            else -> throw IllegalStateException("Unexpected stop condition $stopCondition")
        }

    private fun mapFixedTime(entity: RecordVideoAutomationSettingsDto.FixedTimeDto) =
        RecordVideoAutomationSettings.FixedTime(
            max = entity.max,
            min = entity.min,
            units = entity.units,
            initial = entity.default,
            step = entity.step,
            smokeCOAlarmDetection = entity.smokeCOAlarmDetection?.let { rangeHolderMapper.map(it) }
        )

    private fun mapAutomatedStop(entity: RecordVideoAutomationSettingsDto.AutomatedStopDto) =
        RecordVideoAutomationSettings.AutomatedStop(
            max = entity.max
        )
}
