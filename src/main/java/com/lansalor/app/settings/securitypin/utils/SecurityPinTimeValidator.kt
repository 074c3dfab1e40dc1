/*
 * Contract for checking a picked hour and minute against a schedule's start and end times; Valid
 * carries the edited side and resulting ScheduleTime, while errors carry no data.
 */
package com.lansalor.app.settings.securitypin.utils

import com.lansalor.app.settings.securitypin.domain.ScheduleTime

interface SecurityPinTimeValidator {
    sealed class ValidationResult {
        object StartTimeLaterError : ValidationResult()
        object EndTimeEarlierError : ValidationResult()
        class Valid(val isStart: Boolean, val time: ScheduleTime) : ValidationResult()
    }

    fun validateTime(
        isStart: Boolean,
        hour: Int,
        minute: Int,
        startTime: ScheduleTime,
        endTime: ScheduleTime
    ): ValidationResult
}
