/*
 * Maps motion automation settings from the DTO to the domain model and reduces the nested
 * pet-sense block to a single value. Sensitivity is mapped through the range mapper on every call,
 * while pet sense stays null when the DTO has none.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.MotionAutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.RangeHolderDto
import com.lansalor.routines.domain.device.capabilities.settings.MotionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder

internal class MotionAutomationSettingsMapper(
    private val rangeHolderMapper: BaseMapper<RangeHolderDto, RangeHolder>
) : BaseMapper<MotionAutomationSettingsDto, MotionAutomationSettings> {
    override fun map(entity: MotionAutomationSettingsDto): MotionAutomationSettings = MotionAutomationSettings(
        sensitivity = rangeHolderMapper.map(entity.sensitivity),
        petSenseEnabled = entity.petSense?.let { mapPetSense(it) },
        isAdjustableByAutomation = entity.adjustableByAutomation
    )

    /**
     * Only the block's default field is read to decide the enabled value.
     */
    private fun mapPetSense(entity: MotionAutomationSettingsDto.PetSenseDto) = entity.default
}
