/*
 * An integer range with a default, a step and a units label, open for subclassing.
 */
package com.lansalor.routines.domain.device.capabilities.settings

open class RangeHolder(
    val min: Int,
    val max: Int,
    val default: Int,
    val units: String,
    val step: Int
)
