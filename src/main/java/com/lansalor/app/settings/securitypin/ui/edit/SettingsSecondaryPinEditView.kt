package com.lansalor.app.settings.securitypin.ui.edit

import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.securitypin.domain.ScheduleTime
import com.lansalor.app.settings.securitypin.ui.SecurityCustomScheduleItemView
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.app.settings.securitypin.utils.SecurityPinCalendarDateValidator
import com.lansalor.app.settings.securitypin.utils.SecurityPinTimeValidator
import com.lansalor.devices.security.pin.DayOfWeek
import com.lansalor.devices.security.pin.SecurityPin

import java.util.Calendar

/**
 * Adds date, time and weekly schedule editing, enabling, sharing and deleting on top of what the
 * primary pin edit view offers.
 */
interface SettingsSecondaryPinEditView : SettingsView,
    AuthenticationCallerView {

    fun setActionListener(actionListener: ActionListener?)
    fun createRouter(): SettingsSecurityPinRouter
    fun setSecurityPin(securityPin: SecurityPin)
    fun setLocationName(name: String)
    /**
     * Takes already formatted strings for the start and end of the date range.
     */
    fun setSelectedDate(startDateStr: String, endDateStr: String)
    /**
     * Shows a picker preset to date and reports the chosen year, month and day through
     * onDatePicked.
     */
    fun pickDate(
        date: Calendar,
        onDatePicked: (year: Int, month: Int, day: Int) -> Unit
    )
    /**
     * callback is given so the caller can continue once the offline message is handled.
     */
    fun showSecurityHubOfflineMessage(callback: () -> Unit)
    fun setTimeValidationError(error: SecurityPinTimeValidator.ValidationResult?)
    fun setDateValidationError(error: SecurityPinCalendarDateValidator.ValidationResult?)
    fun showPinDisabledAlert()
    fun setSelectedTime(
        startTime: ScheduleTime,
        endTime: ScheduleTime
    )
    /**
     * Preset to hour and minute. The chosen values come back through onTimePicked.
     */
    fun pickTime(
        hour: Int, minute: Int, onTimePicked: (hour: Int, min: Int) -> Unit
    )
    fun displayDeletePinSuccessMessage()
    fun hideAlert()
    fun setWeeklyScheduleEnabled(enable: Boolean)
    fun resetWeeklySchedule()
    /**
     * The presenter reads the current weekly and custom day selections back from the view through
     * this getter and the next.
     */
    fun getWeeklySelectedDays(): List<DayOfWeek>
    /**
     * One item view per day, keyed by DayOfWeek.
     */
    fun getCustomWeeklySchedule(): HashMap<DayOfWeek, SecurityCustomScheduleItemView>
    fun resetCustomSchedule()

    /**
     * View-related listener to handle its actions.
     */
    interface ActionListener {
        /**
         * Called when the calendar day select action called.
         */
        fun onCalendarDaySelected()

        /**
         * Called when the pick date action called.
         */
        fun onPickDate(isStart: Boolean)

        /**
         * Called when the enable pin action called.
         *
         * @param enable TRUE if pin enabling requested, otherwise FALSE.
         */
        fun onEnablePin(enable: Boolean)

        /**
         * Called when the share pin action called.
         *
         * @param chooserTitle Share intent title.
         * @param shareContent Share intent body.
         */
        fun onShareActionClick(chooserTitle: String, shareContent: String)

        /**
         * Called when the pick time action called.
         */
        fun onPickTime(isStart: Boolean)

        /**
         * Called when the [SecurityPin] deleting action called.
         */
        fun onPinDeleteAction()

        /**
         * Called when the [SecurityPin] edit action called.
         */
        fun onPinEditAction()

        /**
         * Called when the [SecurityPin] name edit is requested.
         */
        fun onPinNameEditAction()

        /**
         * Called when the [SecurityPin] start/end time enabled status changed.
         */
        fun onStartDateEndDateEnabled(isEnable: Boolean)

        /**
         * Called when the weekly schedule enabled state changed.
         */
        fun onWeekScheduleEnabled(isEnable: Boolean)
        // Called when the custom weekly schedule save action called.
        fun onSaveCustomWeeklySchedule()
    }
}
