/*
 * Holds the start and end time of one custom schedule row, defaulting to 9:00 and 21:00. It opens
 * the view's time picker seeded with the current value, checks the picked time against both
 * current times, and then either stores it and redraws the row or shows the validation error.
 * Nothing is stored when validation fails.
 */
package com.lansalor.app.settings.securitypin.ui

import com.lansalor.app.settings.securitypin.domain.ScheduleTime
import com.lansalor.app.settings.securitypin.utils.SecurityPinTimeValidator
import com.lansalor.app.settings.securitypin.utils.TimeValidator

class SecurityCustomScheduleItemPresenter (
    private val securityCustomScheduleItemView: SecurityCustomScheduleItemView,
    var startTime: ScheduleTime = ScheduleTime(9, 0),
    var endTime: ScheduleTime = ScheduleTime(21, 0),
) {

    /**
     * Turning the schedule off changes nothing here; the stored times are kept and shown again on
     * re-enable.
     */
    fun onScheduleEnabled(isEnable: Boolean) {
        if (isEnable) {
            securityCustomScheduleItemView.setSelectedTime(startTime, endTime)
        }
    }

    /**
     * The isStartTime flag picks both the seed value for the picker and the field a valid result
     * updates.
     */
    fun onPickTime(isStartTime: Boolean) {
        securityCustomScheduleItemView.pickTime(
            hour = if (isStartTime) startTime.hour else endTime.hour,
            minute = if (isStartTime) startTime.minute else endTime.minute,
            onTimePicked = { hour, minutes ->
                when (val result = validateTime(isStartTime, hour, minutes)) {
                    is SecurityPinTimeValidator.ValidationResult.Valid -> {
                        // Stores the time carried by the Valid result, not the raw hour and minute
                        // from the picker.
                        onTimeSelected(isStartTime, result.time)
                    }
                    else -> {
                        securityCustomScheduleItemView.setValidationError(result)
                    }
                }
            }
        )
    }

    /**
     * Public and unvalidated, so callers passing a time directly skip TimeValidator. The view
     * always gets both times, whichever one changed.
     */
    fun onTimeSelected(isStartTime: Boolean, time: ScheduleTime) {
        if (isStartTime) {
            startTime = time
        } else {
            endTime = time
        }
        securityCustomScheduleItemView.setSelectedTime(startTime, endTime)
    }

    private fun validateTime(isStartTime: Boolean, hour: Int, minute: Int): SecurityPinTimeValidator.ValidationResult {
        // A new validator is made for each pick and sees the times stored at the moment of
        // picking, so changing the start is checked against the current end and the other way
        // around.
        return TimeValidator().validateTime(isStartTime, hour, minute, startTime, endTime)
    }
}
