package com.lansalor.unit

import java.math.BigDecimal

enum class TemperatureUnit(
    internal val transformToCelsiusUnit: (BigDecimal) -> BigDecimal,
    internal val fromCelsiusUnitToCurrent: (BigDecimal) -> BigDecimal
) {
    CELSIUS({ it }, { it }),
    /**
     * Kotlin's / keeps the dividend's scale, rounding half-even, so 33 °F becomes 1 °C.
     */
    FAHRENHEIT(
        { (it - BigDecimal.valueOf(32L)) * BigDecimal.valueOf(5L) / BigDecimal(9.0f.toString()) },
        { it * BigDecimal.valueOf(9L) / BigDecimal.valueOf(5L) + BigDecimal.valueOf(32L) }
    );
}
