/*
 * Helpers for the security PIN settings screens: dialogs for picking a time or a date, conversion
 * between Calendar values and "yyyy/MM/dd" schedule strings, splitting a Schedule's minute-of-day
 * start and duration into hours and minutes, a hub-offline alert and two hub checks. Dates written
 * by toScheduleDate are read back by getFormattedScheduleDate and extractStartDateEndDate with the
 * same pattern and the default time zone, so the three must keep the same format string. Picked
 * dates pass through prepareCalendarDate, which pins the time of day with setFixedTime.
 */
package com.lansalor.app.settings.securitypin.utils

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.widget.TimePicker
import androidx.fragment.app.FragmentActivity
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.settings.securitypin.domain.ScheduleTime
import com.lansalor.commonresources.R
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.Schedule
import com.lansalor.devices.security.pin.Validity
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Shows a time picker and reports the chosen hour and minute through the listener only when OK is
 * pressed and the input is accepted; Cancel reports nothing.
 */
fun getTimePickerDialog(
    context: Context,
    hour: Int,
    minute: Int,
    is24Hours: Boolean,
    listener: TimePickerListener
) {
    val builder = AlertDialog.Builder(context)

    // set the initial time displayed in the time picker
    val timePicker = TimePicker(context)
    timePicker.setIs24HourView(is24Hours)
    timePicker.currentHour = hour
    timePicker.currentMinute = minute
    builder.setView(timePicker)

    // add the buttons
    builder.setNegativeButton(
        CommonFlowBaseFragment.getResourceString(android.R.string.cancel)
    ) { dialog: DialogInterface, _: Int -> dialog.cancel() }
        .setPositiveButton(
            CommonFlowBaseFragment.getResourceString(android.R.string.ok), null
        )


    // The OK button is created with a null handler so that it does not close the dialog by itself;
    // closing is done in the show listener below.
    val dialog = builder.create() as AlertDialog

    // the positive button is wired after showing so an invalid input keeps the dialog open
    dialog.setOnShowListener {
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button.setOnClickListener {
            // Clearing focus makes a value typed in the picker's keyboard input mode get committed
            // before currentHour and currentMinute are read.
            timePicker.clearFocus()

            // validateInput exists only from API 26, so on older devices the picker values are
            // passed on without this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!timePicker.validateInput()) {
                    return@setOnClickListener
                }
            }
            listener.onTimeSet(
                timePicker.currentHour,
                timePicker.currentMinute
            )

            dialog.dismiss()
        }
    }

    dialog.show()
}

/**
 * Opens a date picker on the given date, or on today when date is null.
 */
fun getDatePickerDialog(
    context: Context,
    date: Calendar? = null,
    onDateSetListener: DatePickerDialog.OnDateSetListener
) {
    val fixedDate = date ?: Calendar.getInstance()

    // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects and what its
    // listener returns.
    DatePickerDialog(
        context,
        onDateSetListener,
        fixedDate.get(Calendar.YEAR),
        fixedDate.get(Calendar.MONTH),
        fixedDate.get(Calendar.DAY_OF_MONTH)
    ).show()
}

/**
 * Default schedule range runs from 9:00 to 21:00.
 */
const val TIME_PICKER_DEFAULT_START_HOUR = 9
const val TIME_PICKER_DEFAULT_START_MINUTE = 0
const val TIME_PICKER_DEFAULT_STOP_HOUR = 21
const val TIME_PICKER_DEFAULT_STOP_MINUTE = 0

/**
 * Formats with the default locale's medium date style.
 */
fun getFormattedDate(date: Date): String = DateFormat.getDateInstance().format(date)

/**
 * Expects the zero-based month that DatePickerDialog delivers, so month 0 is January.
 */
fun prepareCalendarDate(day: Int, month: Int, year: Int): Calendar {
    val datePickerDate = Calendar.getInstance()
    datePickerDate.set(Calendar.YEAR, year)
    datePickerDate.set(Calendar.MONTH, month)
    datePickerDate.set(Calendar.DAY_OF_MONTH, day)

    return setFixedTime(datePickerDate)
}

/**
 * Changes the given calendar in place to 01:00:00.000 and returns the same instance, so two
 * calendars for the same day end up with equal times.
 */
fun setFixedTime(calendar: Calendar): Calendar {
    calendar.set(Calendar.HOUR_OF_DAY, 1)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)

    return calendar
}

/**
 * Null input gives null; otherwise month and day are zero-padded, so the 5th of March gives
 * "…/03/05".
 */
fun toScheduleDate(date: Calendar?): String? {
    return date?.let {
        val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
        simpleDateFormat.timeZone = TimeZone.getDefault()
        simpleDateFormat.format(it.time)
    }
}

/**
 * parse throws ParseException when the string does not match the "yyyy/MM/dd" pattern.
 */
fun getFormattedScheduleDate(scheduleDate: String): String {
    val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
    simpleDateFormat.timeZone = TimeZone.getDefault()
    val date = simpleDateFormat.parse(scheduleDate)
    return getFormattedDate(date)
}

/**
 * startTime and duration are minutes since midnight: startTime 570 with duration 690 gives 9:30
 * and, from 1260, 21:00. The end hour is not wrapped, so a range past midnight yields an hour of
 * 24 or more.
 */
fun extractStartTimeEndTime(schedule: Schedule): Pair<ScheduleTime, ScheduleTime> {
    val startTime = ScheduleTime(
        hour = schedule.startTime.div(60),
        minutes = schedule.startTime.rem(60)
    )

    val endTime = ScheduleTime(
        hour = (schedule.startTime + schedule.duration).div(60),
        minutes = (schedule.startTime + schedule.duration).rem(60)
    )

    return Pair(startTime, endTime)
}

fun extractStartDateEndDate(validity: Validity): Pair<Calendar?, Calendar?> {
    val result: Pair<Calendar?, Calendar?>

    // If either bound is null or empty, both results are null, so callers never get just one date.
    if (validity.startDate.isNullOrEmpty() || validity.endDate.isNullOrEmpty()) {
        result = Pair(null, null)
    } else {
        val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
        simpleDateFormat.timeZone = TimeZone.getDefault()

        val dateStart = Calendar.getInstance()
        val dateEnd = Calendar.getInstance()

        // Parsed calendars hold midnight in the default zone, not the 01:00 that setFixedTime
        // sets.
        dateStart.time = simpleDateFormat.parse(validity.startDate)
        dateEnd.time = simpleDateFormat.parse(validity.endDate)

        result = Pair(dateStart, dateEnd)
    }

    return result
}

/**
 * The callback runs only from the alert's single positive button; the title is built by putting
 * one string resource into another.
 */
fun FragmentActivity.showHubOfflineMessage(callback: () -> Unit) {
    AlertCreator(
        AlertModel().apply {
            title = getString(
                R.string.a20d0de9cf631863895c0887dcba9f0e9,
                getString(R.string.aa433c85132a09ec5af0c8dfd0a518ee8)
            )
            message = getString(R.string.aa1ae0b5f6a7a7071232dc7986c52edfa)
            positiveButton = AlertButton(
                getString(R.string.activity_ok_got_it)
            ) { _, _ ->
                callback.invoke()
            }
        }
    ).createAndShowAlert(this)
}

fun SecurityHub.isOffline(): Boolean = !isOnline
fun SecurityHub.isOwner(): Boolean = userRole == USER_ROLE.OWNER
