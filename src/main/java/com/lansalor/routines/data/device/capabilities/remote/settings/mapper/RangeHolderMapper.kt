/*
 * Copies a range DTO field by field into the domain RangeHolder, keeping max, min, default, step
 * and units with no conversion.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.RangeHolderDto
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder

internal class RangeHolderMapper : BaseMapper<RangeHolderDto, RangeHolder> {
    /**
     * Nothing checks the order of the bounds, so a min greater than max passes through unchanged.
     */
    override fun map(entity: RangeHolderDto): RangeHolder = RangeHolder(
        max = entity.max,
        min = entity.min,
        default = entity.default,
        step = entity.step,
        units = entity.units
    )
}
