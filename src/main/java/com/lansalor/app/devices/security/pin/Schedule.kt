/*
 * A time window given as start time and duration, with days defaulting to empty.
 */
package com.lansalor.app.devices.security.pin

data class Schedule(
    val startTime: Int,
    val duration: Int,
    val days: List<DayOfWeek> = emptyList(),
)
