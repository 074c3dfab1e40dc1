/*
 * A PIN validity rule: schedule type, optional date range, and time windows.
 */
package com.lansalor.app.devices.security.pin

data class Validity(
    val scheduleType: ScheduleType,
    val startDate: String? = null,
    val endDate: String? = null,
    val schedule: List<Schedule> = emptyList(),
)
