/*
 * Converts a range DTO into a closed temperature range that keeps only min and max, each tagged
 * with a unit read from the DTO.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.RangeHolderDto
import com.lansalor.unit.Temperature
import com.lansalor.unit.TemperatureUnit

internal class TemperatureMapper : BaseMapper<RangeHolderDto, ClosedRange<Temperature>> {
    override fun map(entity: RangeHolderDto): ClosedRange<Temperature> {
        // The match is exact and case-sensitive: "C" gives Celsius, while "c", "F" or any other
        // value falls back to Fahrenheit.
        val units = if (entity.units == "C") {
            TemperatureUnit.CELSIUS
        } else {
            TemperatureUnit.FAHRENHEIT
        }

        val min = Temperature(entity.min, units)
        val max = Temperature(entity.max, units)
        return min..max
    }
}
