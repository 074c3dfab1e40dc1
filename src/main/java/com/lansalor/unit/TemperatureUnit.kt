package com.lansalor.unit

import java.math.BigDecimal
import java.math.MathContext

enum class TemperatureUnit(
    internal val transformToCelsiusUnit: (BigDecimal) -> BigDecimal,
    internal val fromCelsiusUnitToCurrent: (BigDecimal) -> BigDecimal
) {
    CELSIUS({ it }, { it }),
    /**
     * Kotlin's / keeps the dividend's scale, so these conversions call divide and keep the fractional part.
     */
    FAHRENHEIT(
        { ((it - BigDecimal.valueOf(32L)) * BigDecimal.valueOf(5L)).divide(BigDecimal.valueOf(9L), MathContext.DECIMAL128) },
        { (it * BigDecimal.valueOf(9L)).divide(BigDecimal.valueOf(5L)) + BigDecimal.valueOf(32L) }
    );
}
