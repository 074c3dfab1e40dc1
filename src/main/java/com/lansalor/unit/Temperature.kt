package com.lansalor.unit

import java.math.BigDecimal

data class Temperature(
    val amount: BigDecimal,
    val unit: TemperatureUnit
): Comparable<Temperature> {

    /**
     * Going through toString keeps the decimal as written, so 36.6 stays 36.6 instead of the exact
     * binary expansion of the double.
     */
    constructor(amount: Double, unit: TemperatureUnit): this(BigDecimal(amount.toString()), unit)
    constructor(amount: Int, unit: TemperatureUnit): this(BigDecimal.valueOf(amount.toLong()), unit)

    fun toUnit(newUnit: TemperatureUnit): Temperature {
        if (unit == newUnit) {
            return this
        }
        val temperatureValueInCelsius = unit.transformToCelsiusUnit(amount)
        val currentTemperatureValue = newUnit.fromCelsiusUnitToCurrent(temperatureValueInCelsius)
        return Temperature(currentTemperatureValue, newUnit)
    }

    /**
     * Add the given temperature to this temperature.
     *
     * The returned temperature is measured in the [unit] of this temperature.
     */
    fun plus(temperature: Temperature): Temperature {
        // The other value is converted into this unit before adding, so 10 °C plus 50 °F gives 20
        // °C.
        val otherAmount = temperature.toUnit(this.unit).amount
        val newAmount = (this.amount).add(otherAmount)
        return Temperature(newAmount, unit)
    }

    /**
     * Subtract the given temperature from this temperature.
     *
     * The returned temperature is measured in the [unit] of this temperature.
     */
    fun minus(temperature: Temperature): Temperature {
        val otherAmount = temperature.toUnit(this.unit).amount
        val newAmount = (this.amount).subtract(otherAmount)
        return Temperature(newAmount, unit)
    }

    /**
     * Compares in Celsius, so 32 °F and 0 °C compare equal even though the data-class equals
     * treats them as different.
     */
    override fun compareTo(other: Temperature): Int {
        val thisInCelcius: BigDecimal = unit.transformToCelsiusUnit(amount)
        val otherInCelcius: BigDecimal = other.unit.transformToCelsiusUnit(other.amount)
        val diff = thisInCelcius.subtract(otherInCelcius)
        return diff.signum()
    }

}
