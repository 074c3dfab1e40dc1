/*
 * A start time and duration as plain Ints, with weekdays defaulting empty.
 */
package com.lansalor.devices.security.pin

data class Schedule(val startTime: Int, val duration: Int, val days: List<DayOfWeek> = emptyList()) {}
