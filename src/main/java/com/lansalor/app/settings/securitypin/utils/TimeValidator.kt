/*
 * Checks a picked start or end time against the other bound of a schedule and returns either an
 * error or a Valid result that carries the picked time.
 */
package com.lansalor.app.settings.securitypin.utils

import com.lansalor.app.settings.securitypin.domain.ScheduleTime

class TimeValidator() : SecurityPinTimeValidator {
    override fun validateTime(
        isStart: Boolean,
        hour: Int,
        minute: Int,
        startTime: ScheduleTime,
        endTime: ScheduleTime
    ): SecurityPinTimeValidator.ValidationResult {
        var result: SecurityPinTimeValidator.ValidationResult
        // Minutes since midnight, so 9:30 gives 570; it is compared with the minutes field of the
        // other ScheduleTime.
        val timeInMinutes = hour * 60 + minute

        if (isStart) {
            // Equal values are rejected on both sides, so a start equal to the bound fails here
            // and an equal end fails below.
            result = if (timeInMinutes >= endTime.minutes) {
                SecurityPinTimeValidator.ValidationResult.StartTimeLaterError
            } else {
                SecurityPinTimeValidator.ValidationResult.Valid(isStart, ScheduleTime(hour,
                    minute
                ))
            }
        } else {
            result = if (timeInMinutes <= startTime.minutes) {
                SecurityPinTimeValidator.ValidationResult.EndTimeEarlierError
            } else {
                SecurityPinTimeValidator.ValidationResult.Valid(isStart, ScheduleTime(hour,
                    minute
                ))
            }
        }
        return result
    }

}
