/*
 * Holds a delay setting: its default value, units, a custom flag and allowed option values.
 */
package com.lansalor.devices.capabilities.sensor

data class DelayObject(
    val default: Int = 0,
    val units: String? = null,
    val isCustom: Boolean = false,
    val options: List<Int> = emptyList()
)
