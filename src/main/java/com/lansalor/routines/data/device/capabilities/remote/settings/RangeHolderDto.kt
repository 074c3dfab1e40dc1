/*
 * Describes an adjustable number: bounds, default, step and units; open for subclassing.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

open class RangeHolderDto(
    val min: Int,
    val max: Int,
    val default: Int,
    val units: String,
    val step: Int
)
