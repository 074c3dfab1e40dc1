/*
 * Plain JUnit checks of the PIN and schedule logic, with no screens involved. It covers generated
 * and typed PINs against the PIN rules, including the entry and re-entry validators. It checks how
 * a weekly schedule is turned into a start minute, a duration and dates, and read back. It also
 * checks how the time and date validators reject picks that would put the schedule out of order.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.settings.securitypin.utils.CalendarDateValidator
import com.lansalor.app.settings.securitypin.utils.DefaultSecurityPinValidator
import com.lansalor.app.settings.securitypin.utils.PinValidationResult
import com.lansalor.app.settings.securitypin.utils.ReenterSecurityPinValidator
import com.lansalor.app.settings.securitypin.utils.SecurityPinCalendarDateValidator
import com.lansalor.app.settings.securitypin.utils.SecurityPinTimeValidator
import com.lansalor.app.settings.securitypin.utils.TimeValidator
import com.lansalor.app.settings.securitypin.utils.extractStartDateEndDate
import com.lansalor.app.settings.securitypin.utils.extractStartTimeEndTime
import com.lansalor.app.settings.securitypin.utils.setFixedTime
import com.lansalor.devices.security.pin.DayOfWeek
import com.lansalor.devices.security.pin.Schedule
import com.lansalor.devices.security.pin.ScheduleType
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SecurityPinRulesTest {

    @Test
    fun generatedAndEnteredPinsFollowThePinRules() {
        // Fifty draws sample the generator; every PIN drawn must have the right shape and pass
        // validation.
        repeat(50) {
            val pin = GenerateRandomPinInteractor().invoke()

            // toSet().size == 4 means no digit repeats, on top of four digits.
            assertTrue(pin, pin.length == 4 && pin.all { it.isDigit() } && pin.toSet().size == 4)
            assertEquals(PinValidationResult.Valid, ValidateSecurityPinInteractor(pin).invoke())
        }

        // Both a pair of repeated digits ("11") and a full run of them count as same-digit
        // failures.
        assertEquals(PinValidationResult.SameDigitInRowPinInvalid, ValidateSecurityPinInteractor("1123").invoke())
        assertEquals(PinValidationResult.SameDigitInRowPinInvalid, ValidateSecurityPinInteractor("1111").invoke())
        // Ascending and descending runs are both sequential.
        assertEquals(PinValidationResult.SequentialPinInvalid, ValidateSecurityPinInteractor("3456").invoke())
        assertEquals(PinValidationResult.SequentialPinInvalid, ValidateSecurityPinInteractor("6543").invoke())
        // 8, 9, 0, 1 wraps past 9, and the validator accepts it.
        assertEquals(PinValidationResult.Valid, ValidateSecurityPinInteractor("8901").invoke())

        // The entry screen: four digits first, then the same PIN again.
        assertEquals(PinValidationResult.InvalidLength, DefaultSecurityPinValidator().validatePin("123"))
        assertEquals(PinValidationResult.Valid, DefaultSecurityPinValidator().validatePin("1234"))
        // Holds the first PIN. Length is checked before the match, so "58" gives InvalidLength,
        // not PinDoesNotMatch.
        val reenter = ReenterSecurityPinValidator("5830")
        assertEquals(PinValidationResult.InvalidLength, reenter.validatePin("58"))
        assertEquals(PinValidationResult.PinDoesNotMatch, reenter.validatePin("5831"))
        assertEquals(PinValidationResult.Valid, reenter.validatePin("5830"))
    }

    @Test
    fun weeklyScheduleIsSentAsStartMinuteAndDurationAndReadBack() {
        // getInstance keeps the current time of day; only the date fields are compared below.
        val startDate = Calendar.getInstance().apply { set(2031, Calendar.MARCH, 4) }
        val endDate = Calendar.getInstance().apply { set(2031, Calendar.APRIL, 30) }

        val validity = WeeklyScheduleInteractor(
            ScheduleTime(9, 30), ScheduleTime(17, 0), listOf(DayOfWeek.Monday), startDate, endDate
        ).invoke()

        assertEquals(ScheduleType.Weekly, validity.scheduleType)
        // Start 570 = 9×60+30; duration 450 = 17×60 − 570 minutes, for the single Monday.
        assertEquals(listOf(Schedule(570, 450, listOf(DayOfWeek.Monday))), validity.schedule)
        // Dates go out as year/month/day with zero padding.
        assertEquals("2031/03/04", validity.startDate)
        assertEquals("2031/04/30", validity.endDate)

        // The start minute and duration convert back into the same two times.
        assertEquals(Pair(ScheduleTime(9, 30), ScheduleTime(17, 0)), extractStartTimeEndTime(validity.schedule.single()))
        val (readStart, readEnd) = extractStartDateEndDate(validity)
        assertEquals(Calendar.MARCH to 4, readStart!!.get(Calendar.MONTH) to readStart.get(Calendar.DAY_OF_MONTH))
        assertEquals(Calendar.APRIL to 30, readEnd!!.get(Calendar.MONTH) to readEnd.get(Calendar.DAY_OF_MONTH))
        // A blank end date gives null for both dates, even though the start date alone is
        // readable.
        assertEquals(Pair(null, null), extractStartDateEndDate(validity.copy(endDate = "")))
    }

    @Test
    fun pickedTimesAndDatesMustKeepTheScheduleInOrder() {
        val start = ScheduleTime(9, 0)
        val end = ScheduleTime(21, 0)
        // A start equal to the end, 21:00, counts as later.
        assertEquals(SecurityPinTimeValidator.ValidationResult.StartTimeLaterError, TimeValidator().validateTime(true, 21, 0, start, end))
        // An end one minute before the 9:00 start is rejected.
        assertEquals(SecurityPinTimeValidator.ValidationResult.EndTimeEarlierError, TimeValidator().validateTime(false, 8, 59, start, end))
        // The cast throws unless the result is Valid; Valid carries the picked time.
        val valid = TimeValidator().validateTime(false, 9, 1, start, end) as SecurityPinTimeValidator.ValidationResult.Valid
        assertEquals(ScheduleTime(9, 1), valid.time)

        // Dates based on next year keep the start and end in the future whatever day the test
        // runs.
        val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
        // The editor's dates, at the fixed time of day that it gives them (as the picked date gets).
        val startDate = setFixedTime(Calendar.getInstance().apply { set(nextYear, Calendar.MAY, 10) })
        val endDate = setFixedTime(Calendar.getInstance().apply { set(nextYear, Calendar.MAY, 20) })
        // The first three arguments are day, month and year, so 1 January two years before
        // nextYear falls in the past.
        assertEquals(SecurityPinCalendarDateValidator.ValidationResult.PastDateError,
            CalendarDateValidator(1, Calendar.JANUARY, nextYear - 2).validateCalendarDate(true, startDate, endDate, false))
        // A start of 21 May is after the 20 May end.
        assertEquals(SecurityPinCalendarDateValidator.ValidationResult.StartDateLaterError,
            CalendarDateValidator(21, Calendar.MAY, nextYear).validateCalendarDate(true, startDate, endDate, false))
        assertEquals(SecurityPinCalendarDateValidator.ValidationResult.EndDateEarlierError,
            CalendarDateValidator(9, Calendar.MAY, nextYear).validateCalendarDate(false, startDate, endDate, false))
        // A start on the same day as the end is valid, unlike equal start and end times.
        assertEquals(SecurityPinCalendarDateValidator.ValidationResult.Valid,
            CalendarDateValidator(20, Calendar.MAY, nextYear).validateCalendarDate(true, startDate, endDate, false))
    }
}
