/*
 * Pairs a ScheduleType with optional string start and end dates and Schedules.
 */
package com.lansalor.devices.security.pin

data class Validity(
    val scheduleType: ScheduleType,
    val startDate: String? = null,
    val endDate: String? = null,
    val schedule: List<Schedule> = emptyList()
)
