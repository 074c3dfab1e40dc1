/*
 * Contract for schedule date checks; CalendarDateValidator implements it. pastDateAllowed defaults
 * to false, so validateCalendarDate runs the past-date check unless a caller passes true.
 */
package com.lansalor.app.settings.securitypin.utils

import java.util.Calendar

interface SecurityPinCalendarDateValidator {
    sealed class ValidationResult {
        object PastDateError : ValidationResult()
        object StartDateLaterError : ValidationResult()
        object EndDateEarlierError : ValidationResult()
        object Valid : ValidationResult()
    }

    fun validatePastCalendarDate(date: Calendar): ValidationResult

    fun validateCalendarDate(
        isStartDate: Boolean,
        startDate: Calendar,
        endDate: Calendar,
        pastDateAllowed: Boolean = false
    ): ValidationResult
}
