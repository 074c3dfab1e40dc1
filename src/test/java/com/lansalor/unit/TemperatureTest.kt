/*
 * Checks Temperature conversion, addition and comparison between Celsius and Fahrenheit, with
 * BigDecimal amounts.
 */
package com.lansalor.unit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import java.math.BigDecimal

class TemperatureTest {

    @Test
    fun convertsBetweenUnits() {
        // (212 − 32) × 5/9 = 100, and 100 × 9/5 + 32 = 212.
        assertEquals(BigDecimal("100"), Temperature(212, TemperatureUnit.FAHRENHEIT).toUnit(TemperatureUnit.CELSIUS).amount)
        assertEquals(BigDecimal("212"), Temperature(100, TemperatureUnit.CELSIUS).toUnit(TemperatureUnit.FAHRENHEIT).amount)
    }

    @Test
    fun keepsFractionsWhenConverting() {
        // 33°F and 34°F must not compare equal. 1°C converts as 1 × 9/5 + 32 = 33.8°F, with the
        // fraction kept.
        assertNotEquals(0, Temperature(33, TemperatureUnit.FAHRENHEIT).compareTo(Temperature(34, TemperatureUnit.FAHRENHEIT)))
        assertEquals(BigDecimal("33.8"), Temperature(1, TemperatureUnit.CELSIUS).toUnit(TemperatureUnit.FAHRENHEIT).amount)
    }

    @Test
    fun addsInItsOwnUnit() {
        // 50°F is (50 − 32) × 5/9 = 10°C, so the sum stays in Celsius as 20.
        val sum = Temperature(10, TemperatureUnit.CELSIUS).plus(Temperature(50, TemperatureUnit.FAHRENHEIT))
        assertEquals(Temperature(20, TemperatureUnit.CELSIUS), sum)
    }

    @Test
    fun comparesAcrossUnits() {
        val freezingF = Temperature(32, TemperatureUnit.FAHRENHEIT)
        val freezingC = Temperature(0, TemperatureUnit.CELSIUS)
        assertEquals(0, freezingF.compareTo(freezingC))
        // compareTo finds 32°F and 0°C equal, yet equals still tells them apart, so equality also
        // depends on the unit.
        assertNotEquals(freezingF, freezingC)
    }
}
