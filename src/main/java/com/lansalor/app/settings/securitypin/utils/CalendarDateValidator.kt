/*
 * Checks a schedule date being edited, using the constructor's day, month and year as the new
 * value, against today and the other end of the range. validateCalendarDate builds that value, may
 * run the past-date check, then checks order, and returns the first failure found.
 */
package com.lansalor.app.settings.securitypin.utils

import java.util.Calendar

class CalendarDateValidator(
    private val day: Int,
    private val month: Int,
    private val year: Int
) : SecurityPinCalendarDateValidator {

    /**
     * setFixedTime is applied to both today and date before comparing, and before() is strict, so
     * a date equal to today is Valid.
     */
    override fun validatePastCalendarDate(date: Calendar): SecurityPinCalendarDateValidator.ValidationResult {
        val currentDate = Calendar.getInstance()
            .also { setFixedTime(it) }

        setFixedTime(date)

        return if (date.before(currentDate)) {
            SecurityPinCalendarDateValidator.ValidationResult.PastDateError
        } else {
            SecurityPinCalendarDateValidator.ValidationResult.Valid
        }
    }

    override fun validateCalendarDate(
        isStartDate: Boolean,
        startDate: Calendar,
        endDate: Calendar,
        pastDateAllowed: Boolean
    ): SecurityPinCalendarDateValidator.ValidationResult {
        // Only the edited side gets the new date; the other stays null and falls back to the
        // passed-in calendar.
        val newStartCalendar: Calendar? =
            if (isStartDate) prepareCalendarDate(day, month, year) else null
        val newEndCalendar: Calendar? =
            if (!isStartDate) prepareCalendarDate(day, month, year) else null

        if (!pastDateAllowed) {
            // Only the date being edited is checked against today
            val validatePastDate: SecurityPinCalendarDateValidator.ValidationResult =
                if (isStartDate) validatePastCalendarDate(newStartCalendar ?: startDate)
                else validatePastCalendarDate(newEndCalendar ?: endDate)

            if (validatePastDate !is SecurityPinCalendarDateValidator.ValidationResult.Valid) {
                return validatePastDate
            }
        }

        // Strict after(), so equal start and end are Valid; moving the start past endDate gives
        // StartDateLaterError, and moving the end before startDate gives EndDateEarlierError.
        return if ((newStartCalendar ?: startDate).after(newEndCalendar ?: endDate)) {
            if (isStartDate) {
                SecurityPinCalendarDateValidator.ValidationResult.StartDateLaterError
            } else {
                SecurityPinCalendarDateValidator.ValidationResult.EndDateEarlierError
            }
        } else SecurityPinCalendarDateValidator.ValidationResult.Valid
    }
}
